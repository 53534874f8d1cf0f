/*
 * Carries an activity evaluation: the activity id, comment text, two scores and an image id list,
 * all as strings stored unchecked.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：评价活动
 *Object
 * eventId是活动ID
 * comments是活动评论
 * orgScore是组织评分
 * eventScore是活动评分
 * imgIdList是图片Id列表，例如第一张图片Id为“123”，第二张图片Id为 “456”那么提交一下即可[“123”,”456”]
 */
public class EventCommentsVo extends BaseVo {
    private String eventId;
    private String comments;
    /**
     * Scores are strings, so their range and number format are left to the caller and the
     * receiver.
     */
    private String orgScore;
    private String eventScore;
    /**
     * The whole id list is one string, so the caller writes the bracketed list text, as in the
     * example above.
     */
    private String imgIdList;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOrgScore() {
        return orgScore;
    }

    public void setOrgScore(String orgScore) {
        this.orgScore = orgScore;
    }

    public String getEventScore() {
        return eventScore;
    }

    public void setEventScore(String eventScore) {
        this.eventScore = eventScore;
    }

    public String getImgIdList() {
        return imgIdList;
    }

    public void setImgIdList(String imgIdList) {
        this.imgIdList = imgIdList;
    }
}
