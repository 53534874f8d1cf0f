/*
 * Result type whose nested SlideBean declares no fields or methods.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Slides
 */
public class ReqSlideResult extends BaseResult {
    public static class SlideBean {
    }
}
