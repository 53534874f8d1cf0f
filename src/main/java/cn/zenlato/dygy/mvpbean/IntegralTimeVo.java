package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Score and service time
 */
public class IntegralTimeVo extends BaseVo {
}
