package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Organization type list (get_org_type_list)
 */
public class OrgTypeVo extends BaseVo {
}
