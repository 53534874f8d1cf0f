/*
 * Request parameters pairing an event id with a user id, both strings, on top of BaseVo; each
 * stays null until its setter runs.
 */
package cn.zenlato.dygy.modulars.recruit.vos;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Worker info of an event (get_event_worker_info)
 */
public class EventWorkerInfoVo extends BaseVo {
    private String eventId;
    private String userId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
