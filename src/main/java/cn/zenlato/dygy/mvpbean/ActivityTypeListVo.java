package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Event type list (get_event_type_list)
 */
public class ActivityTypeListVo extends BaseVo {
}
