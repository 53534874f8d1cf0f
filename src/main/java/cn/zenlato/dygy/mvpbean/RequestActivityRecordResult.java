/*
 * Wraps one page of the user's activity log: a DataBean with EventLogListBean entries and
 * total_page. Each entry names an event by id, name, type, date and start time, and gives its
 * status and join time as strings. Each entry also carries is_commits as an int.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Request for my activity log (get_event_log)
 */
public class RequestActivityRecordResult extends BaseResult {
    /**
     * Null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null if never set; an empty list is a separate state.
         */
        private List<EventLogListBean> event_log_list;
        /**
         * An int, reading 0 when unset.
         */
        private int total_page;

        public List<EventLogListBean> getEvent_log_list() {
            return event_log_list;
        }

        public void setEvent_log_list(List<EventLogListBean> event_log_list) {
            this.event_log_list = event_log_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class EventLogListBean {
            /**
             * A String, so it can be passed to a setter such as ExerciseDetailVo.setEventId
             * without conversion.
             */
            private String event_id;
            private String event_name;
            private String event_type;
            private String event_date;
            private String event_start_time;
            private String event_status;
            /**
             * Unlike the string fields around it this is an int, so a reply that omits it reads as
             * 0; callers test the number itself, since no boolean getter is provided.
             */
            private int is_commits;
            /**
             * Stored as text; no parsing into a date happens here.
             */
            private String join_time;

            public String getEvent_id() {
                return event_id;
            }

            public void setEvent_id(String event_id) {
                this.event_id = event_id;
            }

            public String getEvent_name() {
                return event_name;
            }

            public void setEvent_name(String event_name) {
                this.event_name = event_name;
            }

            public String getEvent_type() {
                return event_type;
            }

            public void setEvent_type(String event_type) {
                this.event_type = event_type;
            }

            public String getEvent_date() {
                return event_date;
            }

            public void setEvent_date(String event_date) {
                this.event_date = event_date;
            }

            public String getEvent_start_time() {
                return event_start_time;
            }

            public void setEvent_start_time(String event_start_time) {
                this.event_start_time = event_start_time;
            }

            public String getEvent_status() {
                return event_status;
            }

            public void setEvent_status(String event_status) {
                this.event_status = event_status;
            }

            public int getIs_commits() {
                return is_commits;
            }

            public void setIs_commits(int is_commits) {
                this.is_commits = is_commits;
            }

            public String getJoin_time() {
                return join_time;
            }

            public void setJoin_time(String join_time) {
                this.join_time = join_time;
            }
        }
    }
}
