/*
 * Request parameters for posting a comment on an event: the event id, the text, a caller-supplied
 * device model and a discuss type.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Post a comment (post_discuss_speak)
 */
public class DiscussSpeakVo extends BaseVo {
    private String eventId;
    /**
     * Stored as given, with no trimming, length or empty check.
     */
    private String content;
    private String phoneModel;
    /**
     * An opaque string; DiscussSpeakListVo carries a field of the same name.
     */
    private String discussType;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getDiscussType() {
        return discussType;
    }

    public void setDiscussType(String discussType) {
        this.discussType = discussType;
    }
}
