package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * User info (get_user_info)
 */
public class GetUserInfoVo extends BaseVo {
}
