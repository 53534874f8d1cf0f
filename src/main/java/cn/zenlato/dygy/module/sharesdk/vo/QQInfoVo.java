/*
 * Holds a QQ user's profile as plain strings, one field per key in snake case, and is Serializable
 * so a whole instance can travel inside an Android Bundle or Intent extra. Only setters are
 * declared, so values are filled in one at a time and each setter stores its argument unchanged.
 */
package cn.zenlato.dygy.module.sharesdk.vo;

import java.io.Serializable;

/**
 * QQ user info, passed in a Bundle
 */
public class QQInfoVo implements Serializable {
    /**
     * Every field, this one included, is a String even where the value may look numeric, so no
     * parsing happens here and unset values stay null. No serialVersionUID is declared, so Java
     * derives one from the class shape; adding, removing or renaming a field changes it and makes
     * previously serialized instances fail to deserialize.
     */
    private String ret;
    private String msg;
    private String is_lost;
    private String nickname;
    private String gender;
    private String province;
    private String city;
    /**
     * figureurl through figureurl_qq_2 are five separate image URL strings, stored with no check
     * or trimming.
     */
    private String figureurl;
    private String figureurl_1;
    private String figureurl_2;
    private String figureurl_qq_1;
    private String figureurl_qq_2;
    private String vip;
    private String level;
    private String is_yellow_vip;
    private String is_yellow_year_vip;
    private String yellow_vip_level;

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIs_lost(String is_lost) {
        this.is_lost = is_lost;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public void setFigureurl_1(String figureurl_1) {
        this.figureurl_1 = figureurl_1;
    }

    public void setFigureurl_2(String figureurl_2) {
        this.figureurl_2 = figureurl_2;
    }

    public void setFigureurl_qq_1(String figureurl_qq_1) {
        this.figureurl_qq_1 = figureurl_qq_1;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIs_yellow_vip(String is_yellow_vip) {
        this.is_yellow_vip = is_yellow_vip;
    }

    public void setIs_yellow_year_vip(String is_yellow_year_vip) {
        this.is_yellow_year_vip = is_yellow_year_vip;
    }

    public void setYellow_vip_level(String yellow_vip_level) {
        this.yellow_vip_level = yellow_vip_level;
    }
}
