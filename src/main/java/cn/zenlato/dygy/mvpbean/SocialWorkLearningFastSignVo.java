/*
 * Pairs a social work study id with the user's current position for a quick study sign-in.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：社工学习快速签到
 *Object
 * studyId是社工学习ID
 * userCoordinate是当前坐标
 */
public class SocialWorkLearningFastSignVo extends BaseVo{
    private String studyId;
    /**
     * The position is one string, stored as given without parsing.
     */
    private String userCoordinate;

    public String getUserCoordinate() {
        return userCoordinate;
    }

    public void setUserCoordinate(String userCoordinate) {
        this.userCoordinate = userCoordinate;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }
}
