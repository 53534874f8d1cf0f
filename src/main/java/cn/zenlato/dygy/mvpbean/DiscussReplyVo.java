/*
 * Request parameters for posting a reply: the target id, the reply text, a device model string and
 * an at value.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Reply to a comment (post_discuss_reply)
 */
public class DiscussReplyVo extends BaseVo {
    private String replyId;
    private String content;
    /**
     * Supplied by the caller; this class does not read anything from the device.
     */
    private String phoneModel;
    /**
     * One opaque string with no structure or checks here; it may stay null.
     */
    private String at;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }
}
