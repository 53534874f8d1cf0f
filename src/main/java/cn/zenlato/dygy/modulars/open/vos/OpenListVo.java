/*
 * Request parameters for a paged list: the page to fetch and pageCount, both ints that read 0
 * until set, on top of BaseVo.
 */
package cn.zenlato.dygy.modulars.open.vos;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Open function list, paged
 */
public class OpenListVo extends BaseVo {
    private int page;
    private int pageCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
