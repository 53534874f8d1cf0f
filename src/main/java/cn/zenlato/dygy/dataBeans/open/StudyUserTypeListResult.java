/*
 * Response listing user types, each entry a string id and a user_type_name, on top of BaseResult.
 * data stays null until setData runs, so callers check it before reading entries.
 */
package cn.zenlato.dygy.dataBeans.open;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * User types for study, paged
 */
public class StudyUserTypeListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String user_type_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_type_name() {
            return user_type_name;
        }

        public void setUser_type_name(String user_type_name) {
            this.user_type_name = user_type_name;
        }
    }
}
