package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Organization submission
 */
public class SubmissionOrganizationVo extends BaseVo {
}
