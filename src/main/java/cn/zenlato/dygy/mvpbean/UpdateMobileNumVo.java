/*
 * Carries a new mobile number with the verification code and its type for a mobile number change.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

public class UpdateMobileNumVo extends BaseVo {
    String mobileNum;
    String vcode;
    /**
     * The code type is text, and all three fields are stored as given without format checks.
     */
    String vcodeType;

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getVcodeType() {
        return vcodeType;
    }

    public void setVcodeType(String vcodeType) {
        this.vcodeType = vcodeType;
    }
}
