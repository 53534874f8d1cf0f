package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Join an event (join_event)
 */
public class RequestJoinEventResult extends BaseResult {
}
