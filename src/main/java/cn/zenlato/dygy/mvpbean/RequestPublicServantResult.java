/*
 * Holds the top users ranking reply: inherited code and message, plus a list of DataBean entries,
 * one per user, each with avatar, nickname, username, sex, score, duration and event count. All
 * seven entry fields are Strings, passed through their getters and setters unchanged.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Top users ranking (get_top_user)
 */
public class RequestPublicServantResult extends BaseResult {
    /**
     * The list keeps the order it was given in; this class does no sorting, so any ranking order
     * comes from whatever filled it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatar_img;
        private String nick_name;
        private String username;
        private String sex;
        /**
         * score, duration and event_count are Strings, so sorting or summing them needs parsing
         * first; comparing them as text would put "9" after "10".
         */
        private String score;
        private String duration;
        private String event_count;

        public String getAvatar_img() {
            return avatar_img;
        }

        public void setAvatar_img(String avatar_img) {
            this.avatar_img = avatar_img;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getEvent_count() {
            return event_count;
        }

        public void setEvent_count(String event_count) {
            this.event_count = event_count;
        }
    }
}
