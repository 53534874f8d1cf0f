package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Collect an event (add_fav_event)
 */
public class RequestCollectionActivitiesResult extends BaseResult {
}
