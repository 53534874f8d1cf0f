/*
 * Carries the event id and the page for one page of that event's comments; both are strings, so
 * callers convert numeric pages themselves.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Event comment list (get_event_comments_list)
 */
public class EventCommentsListVo extends BaseVo {
    private String eventId;
    private String page;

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
}
