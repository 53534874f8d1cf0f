/*
 * Carries the event id for a social-worker application together with a cancel value, both as
 * strings.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Apply as social worker (apply_for_social_worker)
 */
public class ApplySocialWorkerVo extends BaseVo {
    private String eventId;
    /**
     * cancel is stored as an opaque string, and this class does not interpret it.
     */
    private String cancel;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
}
