/*
 * Request parameters for paging through the user's event log, filtered by join status and event
 * type.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Request for my activity log (get_event_log)
 */
public class ActivityRecordVo extends BaseVo {
    /**
     * Page number, join status and type id are all strings, so callers format numbers themselves,
     * and a null field stays unset.
     */
    private String page;
    private String joinStatus;
    private String eventTypeId;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
}
