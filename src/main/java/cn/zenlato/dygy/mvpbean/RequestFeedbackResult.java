package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Send feedback (post_feedback)
 */
public class RequestFeedbackResult extends BaseResult {
}
