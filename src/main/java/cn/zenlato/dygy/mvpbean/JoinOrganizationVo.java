/*
 * Carries a join request: the target organization id and the user's stated reason, both strings
 * stored exactly as given with no trimming or checks.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Join an organization (join_org)
 */
public class JoinOrganizationVo extends BaseVo {
    private String orgId;
    private String joinReason;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getJoinReason() {
        return joinReason;
    }

    public void setJoinReason(String joinReason) {
        this.joinReason = joinReason;
    }
}
