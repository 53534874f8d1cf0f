package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * function：获取社会学习签到码
 */
public class StudySignCodeVo extends BaseVo {
}
