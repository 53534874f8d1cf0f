/*
 * Carries the ids of messages to delete as a single string, which nothing here splits or checks.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：消息删除
 *String
 * msgIds是消息id列表
 */
public class MessageDeleteVo extends BaseVo {
    private String msgIds;

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }
}
