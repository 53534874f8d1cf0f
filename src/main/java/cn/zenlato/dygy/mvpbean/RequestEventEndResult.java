package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * End an event (event_end)
 */
public class RequestEventEndResult extends BaseResult {
}
