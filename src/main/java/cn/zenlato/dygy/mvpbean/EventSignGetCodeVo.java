/*
 * Selects which code image to request for an activity.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：获取登记码或者签到码图片
 *Object
 * eventId是活动ID
 * isSign是获取登记码或者签到码（true为签到码）
 */
public class EventSignGetCodeVo extends BaseVo {
    private String eventId;
    /**
     * A primitive boolean, so it defaults to false and asks for the registration code unless
     * setIsSign(true) is called.
     */
    private boolean isSign;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }
}
