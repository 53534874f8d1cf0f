package cn.zenlato.dygy.anewapp.model;

import android.text.TextUtils;

/**
 * The signed-in user's profile.
 */
public class UserInfo {

    private String id;
    private String nick_name;
    private String real_name;
    private String mobile;
    private String id_card_no;
    private String avatar_img;

    /**
     * The nick name, or the mobile number for a user who has not set one.
     */
    public String getUserNickName() {
        return TextUtils.isEmpty(nick_name) ? mobile : nick_name;
    }

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public String getAvatar_img() {
        return avatar_img;
    }
}
