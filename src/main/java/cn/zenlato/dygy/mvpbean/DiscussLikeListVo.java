/*
 * Adds a like id and a page number, both as strings, to what BaseVo carries, for a paged like-list
 * request.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

public class DiscussLikeListVo extends BaseVo {
    private String likeId;
    private String pageNo;

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
