/*
 * Request body for the study list: BaseVo's sign, id and type plus ten String filter and paging
 * fields, from keyword, study type, coordinate and distance to status, page number, organization
 * id, two flags and a search area. Every value, numbers and flags included, is stored as a String
 * exactly as set, with no defaults or checks, so an unset filter stays null.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Study list (get_study_list)
 */
public class StudyListVo extends BaseVo {
    private String keyWord;
    private String studyTypeId;
    private String coordinate;
    private String distance;
    private String status;
    /**
     * pageNo is a String, so moving to the next page means parsing it, adding one and setting the
     * text back; for example, "2" becomes "3".
     */
    private String pageNo;
    private String orgId;
    /**
     * isMyJoin and isMyPost are Strings rather than booleans, and the class accepts any text for
     * them.
     */
    private String isMyJoin;
    private String isMyPost;
    private String searchArea;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getStudyTypeId() {
        return studyTypeId;
    }

    public void setStudyTypeId(String studyTypeId) {
        this.studyTypeId = studyTypeId;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIsMyJoin() {
        return isMyJoin;
    }

    public void setIsMyJoin(String isMyJoin) {
        this.isMyJoin = isMyJoin;
    }

    public String getIsMyPost() {
        return isMyPost;
    }

    public void setIsMyPost(String isMyPost) {
        this.isMyPost = isMyPost;
    }

    public String getSearchArea() {
        return searchArea;
    }

    public void setSearchArea(String searchArea) {
        this.searchArea = searchArea;
    }
}
