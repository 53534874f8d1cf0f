/*
 * Carries a WeChat openid, package-visible and stored as given, for a binding-status check.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

public class IsBindWechatVo extends BaseVo {
    String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
