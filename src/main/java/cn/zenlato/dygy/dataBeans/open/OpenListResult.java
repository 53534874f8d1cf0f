/*
 * Response holding a list of entries, each with a name, an int status and a user_extra_table
 * string, on top of whatever BaseResult carries. data stays null until setData runs, so a caller
 * checks it before iterating; status reads 0 when never set.
 */
package cn.zenlato.dygy.dataBeans.open;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Open function list, paged
 */
public class OpenListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private int status;
        private String user_extra_table;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUser_extra_table() {
            return user_extra_table;
        }

        public void setUser_extra_table(String user_extra_table) {
            this.user_extra_table = user_extra_table;
        }
    }
}
