/*
 * Holds the feedback list reply: inherited code and message, plus data whose feedback_list carries
 * one FeedbackListBean per entry, each with its creation time, the feedback text and the reply
 * text held in replay.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Feedback list (get_feedback_list)
 */
public class RequestFeedbackListResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * getFeedback_list returns this list itself, not a copy, so edits by the caller change the
         * stored reply; the list is null until set.
         */
        private List<FeedbackListBean> feedback_list;

        public List<FeedbackListBean> getFeedback_list() {
            return feedback_list;
        }

        public void setFeedback_list(List<FeedbackListBean> feedback_list) {
            this.feedback_list = feedback_list;
        }

        public static class FeedbackListBean {
            private String create_time;
            private String feedback;
            /**
             * Stays null until setReplay runs, so display code has to allow for no value.
             */
            private String replay;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getFeedback() {
                return feedback;
            }

            public void setFeedback(String feedback) {
                this.feedback = feedback;
            }

            public String getReplay() {
                return replay;
            }

            public void setReplay(String replay) {
                this.replay = replay;
            }
        }
    }
}
