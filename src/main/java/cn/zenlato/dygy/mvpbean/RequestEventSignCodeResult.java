package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Sign in with a code (event_sign_code)
 */
public class RequestEventSignCodeResult extends BaseResult {
}
