/*
 * Extends BaseVo with the event id and the stated reason for joining, both held as strings.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Join an event (join_event)
 */
public class ActivityJoinVo extends BaseVo {
    private String event_id;
    /**
     * The reason is stored as given, with no length or empty check here.
     */
    private String join_reason;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getJoin_reason() {
        return join_reason;
    }

    public void setJoin_reason(String join_reason) {
        this.join_reason = join_reason;
    }
}
