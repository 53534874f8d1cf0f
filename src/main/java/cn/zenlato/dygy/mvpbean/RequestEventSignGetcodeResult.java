/*
 * Holds the reply that issues an event sign-in code: inherited code and message, plus data whose
 * only field is the sign_code String. Both data and sign_code stay null until their setters run.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Get a sign-in code (event_sign_getcode)
 */
public class RequestEventSignGetcodeResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sign_code;

        public String getSign_code() {
            return sign_code;
        }

        public void setSign_code(String sign_code) {
            this.sign_code = sign_code;
        }
    }
}
