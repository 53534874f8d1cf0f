package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Feedback list (get_feedback_list)
 */
public class FeedbackListVo extends BaseVo {
}
