/*
 * Result type for the event review whose nested DataBean declares no members.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Event review
 */
public class ReqGetEventReviewResult extends BaseResult {
    public static class DataBean {
    }
}
