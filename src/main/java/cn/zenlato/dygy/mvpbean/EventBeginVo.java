/*
 * Carries only the id of the event to start, kept as a string.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Start an event (event_begin)
 */
public class EventBeginVo extends BaseVo {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
