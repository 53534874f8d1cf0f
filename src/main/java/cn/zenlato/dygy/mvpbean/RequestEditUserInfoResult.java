package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Update user info (update_user_info)
 */
public class RequestEditUserInfoResult extends BaseResult {
}
