/*
 * Request parameters shared by the favorites list and the by-ids study lookup, holding a page
 * number and an ids string.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Favorite list (get_user_favorite) and studies by ids (get_study_by_ids)
 */
public class CollectListVo extends BaseVo {
    private String pageNo;
    /**
     * ids is a single string, not a list, so several ids have to be joined into one value before
     * it is set.
     */
    private String ids;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
