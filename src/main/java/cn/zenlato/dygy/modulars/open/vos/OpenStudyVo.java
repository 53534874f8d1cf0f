/*
 * Request parameters naming a user type and an organization by string id, on top of BaseVo; both
 * stay null until their setters run.
 */
package cn.zenlato.dygy.modulars.open.vos;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Open study: user type and organization
 */
public class OpenStudyVo extends BaseVo {
    private String userTypeId;
    private String orgId;

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
