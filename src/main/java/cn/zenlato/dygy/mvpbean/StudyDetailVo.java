/*
 * Asks for a study's details by id and carries a favourite type string alongside it.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：社会工作学习详情
 * studyId是社工学习ID
 */
public class StudyDetailVo extends BaseVo {
    String studyId;
    /**
     * Package-visible like studyId; its values are not checked here.
     */
    String userFavoriteType;

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getUserFavoriteType() {
        return userFavoriteType;
    }

    public void setUserFavoriteType(String userFavoriteType) {
        this.userFavoriteType = userFavoriteType;
    }
}
