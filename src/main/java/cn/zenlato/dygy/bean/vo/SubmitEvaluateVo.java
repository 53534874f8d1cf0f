/*
 * A plain carrier of a study's id, title, description, picture URL and time text, with a getter
 * and setter for each.
 */
package cn.zenlato.dygy.bean.vo;

import java.io.Serializable;

/**
 * Study shown on the evaluation page, passed as an Intent extra
 */
public class SubmitEvaluateVo implements Serializable {
    /**
     * Every field is a String, and Strings are Serializable, so the whole object can be written
     * into an Intent extra as it is.
     */
    private String id;
    private String title;
    private String desc;
    private String picUrl;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
