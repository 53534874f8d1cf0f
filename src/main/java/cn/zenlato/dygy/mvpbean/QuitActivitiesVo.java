/*
 * Carries only the id of the event the user leaves, held as a string without checks.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Leave an event (unjoin_event)
 */
public class QuitActivitiesVo extends BaseVo {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
