/*
 * Holds the reply of the user info call: inherited code and message, plus a DataBean with ten
 * String profile fields, from username and nicknames through identity card number, birthday, sex,
 * volunteer number, address and mobile to the avatar image. Each getter returns the stored value
 * unchanged, and each setter stores what it gets without checks.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * User info (get_user_info)
 */
public class RequestGetUserInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String, including birthday and sex, so no date or enum parsing happens
     * here; each field reads null until its setter runs.
     */
    public static class DataBean {
        private String username;
        private String nick_name;
        private String real_name;
        /**
         * Holds an identity card number as given, with no masking or format check in this class.
         */
        private String id_card_no;
        private String birthday;
        private String sex;
        private String volunteer_no;
        private String address;
        private String mobile;
        /**
         * Stored as the String it is given; this class neither loads nor resolves it.
         */
        private String avatar_img;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public void setId_card_no(String id_card_no) {
            this.id_card_no = id_card_no;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getVolunteer_no() {
            return volunteer_no;
        }

        public void setVolunteer_no(String volunteer_no) {
            this.volunteer_no = volunteer_no;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar_img() {
            return avatar_img;
        }

        public void setAvatar_img(String avatar_img) {
            this.avatar_img = avatar_img;
        }
    }
}
