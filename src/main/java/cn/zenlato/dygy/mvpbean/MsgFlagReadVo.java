/*
 * Carries the ids of messages to mark as read as one string, passed on as given.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：消息标记阅读
   *String
    msgIds消息id列表
 */
public class MsgFlagReadVo extends BaseVo {
    private String msgIds;

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }
}
