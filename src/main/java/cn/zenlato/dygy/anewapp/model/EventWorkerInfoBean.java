/*
 * A data holder for a worker's profile: real and nick name, avatar id and image path, score,
 * duration, event count, mobile, volunteer number and sex. It has no logic beyond its getters and
 * setters.
 */
package cn.zenlato.dygy.anewapp.model;

public class EventWorkerInfoBean {

    private String real_name;
    private String nick_name;
    private String avatar_img_id;
    /**
     * The score, duration and count are kept as strings exactly as received. Callers must parse
     * them before doing any arithmetic or numeric sorting.
     */
    private String user_score;
    private String user_duration;
    private String event_count;
    private String mobile;
    private String volunteer_no;
    private String sex;
    private String img_path;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_img_id() {
        return avatar_img_id;
    }

    public void setAvatar_img_id(String avatar_img_id) {
        this.avatar_img_id = avatar_img_id;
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
