/*
 * Holds one page of the organization list reply: inherited code and message, plus data with an
 * org_list of OrgListBean entries and a total_page count. The outer class and DataBean expose
 * getters only, so no method in this class sets their fields; OrgListBean has a getter and setter
 * for each of its six String fields.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.io.Serializable;
import java.util.List;

/**
 * Organization list (get_org_list)
 */
public class RequestOrganizationResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrgListBean> org_list;
        /**
         * An int, so it reads 0 rather than null when it is never filled.
         */
        private int total_page;

        public List<OrgListBean> getOrg_list() {
            return org_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        /**
         * Implements Serializable, so an entry can go through Java serialization on its own; all
         * six fields are Strings, which serialize as well.
         */
        public static class OrgListBean implements Serializable {
            private String id;
            private String name;
            private String img;
            private String description;
            private String org_type;
            /**
             * Kept as a String rather than a boolean, so callers have to compare its text.
             */
            private String is_join;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getOrg_type() {
                return org_type;
            }

            public void setOrg_type(String org_type) {
                this.org_type = org_type;
            }

            public String getIs_join() {
                return is_join;
            }

            public void setIs_join(String is_join) {
                this.is_join = is_join;
            }
        }
    }
}
