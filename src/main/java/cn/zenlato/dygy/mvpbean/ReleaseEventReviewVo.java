/*
 * Carries a review for an activity: its id, the review text and an image id list, all strings
 * stored as given.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：发表活动点评
 *Object
 * eventId是活动ID
 * content是活动点评
 * imgIdList是图片Id列表，例如第一张图片Id为“123”，第二张图片Id为 “456”那么提交一下即可[“123”,”456”]
 */
public class ReleaseEventReviewVo extends BaseVo {
    private String eventId;
    private String content;
    /**
     * The image ids share one string, so the caller formats the list text itself.
     */
    private String imgIdList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgIdList() {
        return imgIdList;
    }

    public void setImgIdList(String imgIdList) {
        this.imgIdList = imgIdList;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
