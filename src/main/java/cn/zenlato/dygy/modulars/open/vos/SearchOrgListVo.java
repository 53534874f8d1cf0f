/*
 * Request parameters for a paged organization search: the keyword orgkey, the page number pageNo
 * and pageSize, on top of BaseVo. The ints read 0 and orgkey null until set.
 */
package cn.zenlato.dygy.modulars.open.vos;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Organization search by keyword, paged
 */
public class SearchOrgListVo extends BaseVo {
    private String orgkey;
    private int pageNo;
    private int pageSize;

    public String getOrgkey() {
        return orgkey;
    }

    public void setOrgkey(String orgkey) {
        this.orgkey = orgkey;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
