/*
 * Response listing organizations found by a search, each entry an id and an org_name, both
 * strings. data stays null until setData runs, so callers check it before iterating.
 */
package cn.zenlato.dygy.dataBeans.open;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Organization search result
 */
public class OrgSearchResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String org_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }
    }
}
