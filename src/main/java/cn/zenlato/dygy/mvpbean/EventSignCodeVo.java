/*
 * Carries a sign-in code together with a coordinate string; the coordinate's format is not checked
 * here, so whatever the caller sets is held unchanged.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Sign in with a code (event_sign_code)
 */
public class EventSignCodeVo extends BaseVo {
    private String signCode;
    private String coordinate;

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
