/*
 * Holds the study type list reply: inherited code and message, plus data whose study_type_list
 * holds StudyTypeListBean entries.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Study type list (get_study_type_list)
 */
public class StudyTypeListResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<StudyTypeListBean> study_type_list;

        public List<StudyTypeListBean> getStudy_type_list() {
            return study_type_list;
        }

        public void setStudy_type_list(List<StudyTypeListBean> study_type_list) {
            this.study_type_list = study_type_list;
        }

        /**
         * Declares no fields, so an entry carries nothing readable here; only the list's size and
         * order can be used.
         */
        public static class StudyTypeListBean {
        }
    }
}
