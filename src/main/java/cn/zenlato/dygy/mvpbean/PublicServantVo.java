/*
 * Carries the two ranking parameters, duration and limit, both as strings; neither is parsed or
 * bounded here, so any value the caller sets is kept.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Top users ranking (get_top_user)
 */
public class PublicServantVo extends BaseVo {
    private String duration;
    private String limit;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
