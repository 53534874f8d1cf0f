/*
 * Request parameters for adding an event to favorites, holding only the event id as a string.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Collect an event (add_fav_event)
 */
public class CollectionActivitiesVo extends BaseVo {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
