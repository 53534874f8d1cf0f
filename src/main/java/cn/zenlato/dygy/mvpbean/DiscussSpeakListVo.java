/*
 * Request parameters for a page of comments: the event id, the page number and a discuss type, all
 * strings.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Comment list (get_discuss_speak_list)
 */
public class DiscussSpeakListVo extends BaseVo {
    private String eventId;
    private String page;
    /**
     * An opaque string that this class neither restricts nor defaults, so it stays null unless
     * set.
     */
    private String discussType;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getDiscussType() {
        return discussType;
    }

    public void setDiscussType(String discussType) {
        this.discussType = discussType;
    }
}
