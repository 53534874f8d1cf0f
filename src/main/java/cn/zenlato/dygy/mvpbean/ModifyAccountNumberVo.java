/*
 * Carries the new user name as a single string; no format or length check happens in this class.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Change the user name (chg_user_name)
 */
public class ModifyAccountNumberVo extends BaseVo {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
