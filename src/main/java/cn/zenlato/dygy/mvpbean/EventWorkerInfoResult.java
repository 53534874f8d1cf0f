/*
 * Wraps the worker-info reply in one DataBean holding a person's profile and counters. Every
 * field, including score, duration and event count, is a String, so any arithmetic or sorting
 * needs an explicit parse by the caller.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Worker info of an event (get_event_worker_info)
 */
public class EventWorkerInfoResult extends BaseResult {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nick_name;
        private String img_path;
        /**
         * Held as text; parse before comparing, since string order puts "10" before "9".
         */
        private String user_score;
        /**
         * Also text; no unit or format is enforced in this class.
         */
        private String user_duration;
        /**
         * A count kept as a string; Integer.parseInt throws NumberFormatException on an empty or
         * non-numeric value, so guard the parse.
         */
        private String event_count;
        private String mobile;
        private String volunteer_no;
        /**
         * Raw text; no mapping to a display label happens in this class.
         */
        private String sex;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public String getUser_score() {
            return user_score;
        }

        public void setUser_score(String user_score) {
            this.user_score = user_score;
        }

        public String getUser_duration() {
            return user_duration;
        }

        public void setUser_duration(String user_duration) {
            this.user_duration = user_duration;
        }

        public String getEvent_count() {
            return event_count;
        }

        public void setEvent_count(String event_count) {
            this.event_count = event_count;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getVolunteer_no() {
            return volunteer_no;
        }

        public void setVolunteer_no(String volunteer_no) {
            this.volunteer_no = volunteer_no;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
