package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Start an event (event_begin)
 */
public class ReqEventBeginResult extends BaseResult {
}
