/*
 * Declares four organization requests. Each one takes a Context, a request value object and a
 * network callback typed by T, and it reports its outcome through that callback, not through a
 * return value.
 */
package cn.zenlato.dygy.modulars.organization.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.JoinOrganizationVo;
import cn.zenlato.dygy.mvpbean.OrgTypeVo;
import cn.zenlato.dygy.mvpbean.OrganizationDetailVo;
import cn.zenlato.dygy.mvpbean.OrganizationVo;

public interface OrganizationModel {

    <T> void requestOrganization(Context context, OrganizationVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestOrgDetail(Context context, OrganizationDetailVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestOrgType(Context context, OrgTypeVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestJoinOrganization(Context context, JoinOrganizationVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

}
