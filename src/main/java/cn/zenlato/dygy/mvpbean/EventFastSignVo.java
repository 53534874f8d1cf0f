/*
 * Pairs an activity id with the user's current position for a quick sign-in request.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：活动快速签到
 *Object
 * eventId是活动id
 * userCoordinate是当前坐标，例如：["113.966114", "22.527117"]，经度在前，纬度在后。
 */
public class EventFastSignVo extends BaseVo {
    private String eventId;
    /**
     * The position is one string holding longitude then latitude; it is not parsed or checked
     * here.
     */
    private String userCoordinate;

    public String getUserCoordinate() {
        return userCoordinate;
    }

    public void setUserCoordinate(String userCoordinate) {
        this.userCoordinate = userCoordinate;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
