package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Leave an event (unjoin_event)
 */
public class ReqQuitActivitiesResult extends BaseResult {
}
