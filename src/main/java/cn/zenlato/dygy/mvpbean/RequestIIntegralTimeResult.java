/*
 * Models a response holding a status code, a message and a data block with service time and score
 * totals plus one record per activity. The nested classes keep snake_case names, and nothing here
 * computes totals from the records, so each total is only what was set.
 */
package cn.zenlato.dygy.mvpbean;

import java.util.List;

public class RequestIIntegralTimeResult {

    /**
     * The status code is a primitive int, so it reads 0 when never set.
     */
    private int code;
    private String message;
    /**
     * Null until set; callers must check it before reading the totals.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Total service time as a number, kept apart from the hour text below; neither is derived
         * from the other here.
         */
        private double total_service_time;
        /**
         * The total score is a double while each record's score is a String, so summing records
         * needs parsing.
         */
        private double total_score;
        private String total_service_time_hour;
        /**
         * Per-activity records; null when unset, and the list is stored and returned as the same
         * reference.
         */
        private List<ScoreListBean> score_list;

        public double getTotal_service_time() {
            return total_service_time;
        }

        public void setTotal_service_time(double total_service_time) {
            this.total_service_time = total_service_time;
        }

        public double getTotal_score() {
            return total_score;
        }

        public void setTotal_score(double total_score) {
            this.total_score = total_score;
        }

        public String getTotal_service_time_hour() {
            return total_service_time_hour;
        }

        public void setTotal_service_time_hour(String total_service_time_hour) {
            this.total_service_time_hour = total_service_time_hour;
        }

        public List<ScoreListBean> getScore_list() {
            return score_list;
        }

        public void setScore_list(List<ScoreListBean> score_list) {
            this.score_list = score_list;
        }

        public static class ScoreListBean {

            private String event_name;
            /**
             * Numeric service time per record, held alongside its text form in service_time_hour.
             */
            private double service_time;
            private String score;
            private String service_time_hour;
            /**
             * Sign-in and leave times are plain strings, with no parsing here.
             */
            private String sign_time;
            private String leave_time;

            public String getEvent_name() {
                return event_name;
            }

            public void setEvent_name(String event_name) {
                this.event_name = event_name;
            }

            public double getService_time() {
                return service_time;
            }

            public void setService_time(double service_time) {
                this.service_time = service_time;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getService_time_hour() {
                return service_time_hour;
            }

            public void setService_time_hour(String service_time_hour) {
                this.service_time_hour = service_time_hour;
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
        }
    }
}
