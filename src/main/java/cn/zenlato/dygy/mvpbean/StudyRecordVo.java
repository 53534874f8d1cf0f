/*
 * Request body for the user's study records: BaseVo's fields plus a pageNo kept as a String, null
 * until set.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * My study records (get_my_study_list)
 */
public class StudyRecordVo extends BaseVo {
    private String pageNo;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
