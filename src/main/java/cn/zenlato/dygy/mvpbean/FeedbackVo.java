/*
 * Carries the feedback text as one string; its length and content are not checked here.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Send feedback (post_feedback)
 */
public class FeedbackVo extends BaseVo {
    private String feedback;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
