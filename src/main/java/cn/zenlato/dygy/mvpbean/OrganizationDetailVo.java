/*
 * Carries only the id of the organization whose detail is requested, as a string.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Organization detail (get_org_detail)
 */
public class OrganizationDetailVo extends BaseVo {
    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
