/*
 * Requests a verification code for a mobile number and a given purpose.
 */
package cn.zenlato.dygy.mvpbean;

public class VerificationCodeVo {
    String mobile;
    /**
     * Purpose codes are strings, so pass "2" for a password reset, not the number 2.
     */
    String vcodeType; //1注册2重置密码3更换手机号(当前旧手机)4更换手机号(新手机)5二次登陆 6绑定银行卡

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVcodeType() {
        return vcodeType;
    }

    public void setVcodeType(String vcodeType) {
        this.vcodeType = vcodeType;
    }
}
