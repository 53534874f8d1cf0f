package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Join an organization (join_org)
 */
public class RequestJoinOrganizationResult extends BaseResult {
}
