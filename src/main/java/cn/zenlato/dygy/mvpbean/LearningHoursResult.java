/*
 * Wraps the study-hours reply: one DataBean with an overall total and a list of StudyBean
 * sessions, each with a title, sign-in time, leave time and time spent. All time values are
 * strings, and nothing here derives one from another.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Study hours (get_study_spent_time)
 */
public class LearningHoursResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as given; no code here checks it against the sum of the spent_time values in the
         * study list.
         */
        private String study_total_spent_time;
        private List<StudyBean> study;

        public String getStudy_total_spent_time() {
            return study_total_spent_time;
        }

        public void setStudy_total_spent_time(String study_total_spent_time) {
            this.study_total_spent_time = study_total_spent_time;
        }

        public List<StudyBean> getStudy() {
            return study;
        }

        public void setStudy(List<StudyBean> study) {
            this.study = study;
        }

        public static class StudyBean {
            private String study_title;
            private String sign_time;
            private String leave_time;
            /**
             * Stored as given, not computed from sign_time and leave_time.
             */
            private String spent_time;

            public String getStudy_title() {
                return study_title;
            }

            public void setStudy_title(String study_title) {
                this.study_title = study_title;
            }

            public String getSign_time() {
                return sign_time;
            }

            public void setSign_time(String sign_time) {
                this.sign_time = sign_time;
            }

            public String getLeave_time() {
                return leave_time;
            }

            public void setLeave_time(String leave_time) {
                this.leave_time = leave_time;
            }

            public String getSpent_time() {
                return spent_time;
            }

            public void setSpent_time(String spent_time) {
                this.spent_time = spent_time;
            }
        }
    }
}
