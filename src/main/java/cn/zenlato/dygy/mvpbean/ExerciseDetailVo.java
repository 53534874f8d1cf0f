/*
 * Carries the id of the event whose detail is requested, as a string that is not validated.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Event detail (get_event_info)
 */
public class ExerciseDetailVo extends BaseVo {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
