package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Organization type list (get_org_type_list)
 */
public class RequestOrgTypeResult extends BaseResult {
}
