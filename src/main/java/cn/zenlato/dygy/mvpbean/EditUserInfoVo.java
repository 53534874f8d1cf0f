/*
 * Request parameters for updating the user's profile, with each value held as a String: sex, real
 * and nick names, volunteer number, birthday, avatar image id, mobile, ID card number and address.
 * Field names are camelCase except id_card_no, and every setter stores its argument unchanged.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Update user info (update_user_info)
 */
public class EditUserInfoVo extends BaseVo {
    /**
     * No field is validated or trimmed here, and a null value stays null.
     */
    private String sex;
    private String realName;
    private String nickName;
    private String volunteerNo;
    /**
     * A plain string, so its date format is whatever the caller supplies; nothing checks it here.
     */
    private String birthday;
    private String avatarImgId;
    private String mobile;
    /**
     * Keeps its snake_case name, so its accessors are getId_card_no and setId_card_no.
     */
    private String id_card_no;
    private String address;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVolunteerNo() {
        return volunteerNo;
    }

    public void setVolunteerNo(String volunteerNo) {
        this.volunteerNo = volunteerNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatarImgId() {
        return avatarImgId;
    }

    public void setAvatarImgId(String avatarImgId) {
        this.avatarImgId = avatarImgId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
