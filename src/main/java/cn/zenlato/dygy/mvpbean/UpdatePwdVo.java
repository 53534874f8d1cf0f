/*
 * Request body for a password change: BaseVo's fields plus the old, new and confirmation
 * passwords, each held as a plain String.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Change the password (update_password); confirmPassword is checked locally only
 */
public class UpdatePwdVo extends BaseVo {
    private String oldPassword;
    private String newPassword;
    /**
     * Setters store each value as given; nothing in this class compares confirmPassword with
     * newPassword or checks length.
     */
    private String confirmPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
