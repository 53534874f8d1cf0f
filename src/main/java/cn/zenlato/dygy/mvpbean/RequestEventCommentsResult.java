package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Comment on an event (post_event_comments)
 */
public class RequestEventCommentsResult extends BaseResult {
}
