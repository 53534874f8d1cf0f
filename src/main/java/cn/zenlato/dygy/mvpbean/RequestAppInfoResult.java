package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * App version info
 */
public class RequestAppInfoResult extends BaseResult {
}
