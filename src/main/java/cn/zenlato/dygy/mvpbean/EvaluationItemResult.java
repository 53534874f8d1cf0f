/*
 * Holds the list of evaluation items returned by the item request; each DataBean pairs the kye
 * string with a value string.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Evaluation items (get_user_evaluation_item); kye is the item key
 */
public class EvaluationItemResult extends BaseResult {
    /**
     * Null until setData runs; a missing list and an empty list are different states.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String kye;
        private String value;

        public String getKye() {
            return kye;
        }

        public void setKye(String kye) {
            this.kye = kye;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
