package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * function：消息标记阅读
 */
public class MsgFlagReadResult extends BaseResult {
}
