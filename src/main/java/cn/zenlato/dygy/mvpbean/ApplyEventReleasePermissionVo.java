package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function:申请活动发布权限
 */
public class ApplyEventReleasePermissionVo extends BaseVo {
}
