/*
 * Wraps the rename reply in a DataBean holding one string, sign; data stays null until set, so
 * check it before reading sign.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Change the user name (chg_user_name); data carries the new sign
 */
public class ReqModifyAccountNumberResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
