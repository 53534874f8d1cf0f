package cn.zenlato.dygy.modulars.open.backresults;

import java.io.Serializable;

/**
 * Organization picked on the search page, returned as an Intent extra
 */
public class FmOrgSearchBack implements Serializable {
    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
