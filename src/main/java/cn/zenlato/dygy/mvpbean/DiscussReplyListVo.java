/*
 * Request parameters for one page of replies: the id the replies belong to and the page number.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Replies to a comment (get_discuss_reply_list)
 */
public class DiscussReplyListVo extends BaseVo {
    /**
     * Both values are strings, and a null field stays unset.
     */
    private String replyId;
    private String pageNo;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
