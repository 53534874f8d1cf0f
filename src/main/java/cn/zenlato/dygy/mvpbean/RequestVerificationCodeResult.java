/*
 * Wraps the verification code reply: inherited code and message plus a VerificationBean, which
 * declares no fields, so only the code and message are readable.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Verification code (get_vertify_code)
 */
public class RequestVerificationCodeResult extends BaseResult {
    private VerificationBean data;

    public VerificationBean getData() {
        return data;
    }

    public void setData(VerificationBean data) {
        this.data = data;
    }

    public static class VerificationBean {
    }
}
