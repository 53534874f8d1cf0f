/*
 * Response for the favorites list. The top-level object wraps a DataBean holding one page of
 * favorite entries and the total page count.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Favorite list (get_user_favorite)
 */
public class CollectListResult extends BaseResult {
    /**
     * Stays null unless set, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<DataListBean> data_list;
        /**
         * A primitive int, so it reads 0 rather than null when the response never sets it.
         */
        private int total_page;

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<DataListBean> data_list) {
            this.data_list = data_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class DataListBean {
            /**
             * Each entry carries only its favorite id, as a string.
             */
            private String fav_id;

            public String getFav_id() {
                return fav_id;
            }

            public void setFav_id(String fav_id) {
                this.fav_id = fav_id;
            }
        }
    }
}
