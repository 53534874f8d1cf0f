package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Change the password (update_password)
 */
public class RequestUpdatePwdResult extends BaseResult {
}
