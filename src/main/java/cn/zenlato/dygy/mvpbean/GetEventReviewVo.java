package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Event review
 */
public class GetEventReviewVo extends BaseVo {
}
