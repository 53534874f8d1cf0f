package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：广告弹出
 */
public class SlideVo extends BaseVo {

}
