/*
 * Turns each organization request into a parameter map and passes it, with the caller's callback,
 * to BaseModel.request. Each map names an "action" and may carry a "sign". All requests except the
 * type list also nest a "data" map of request fields. Most methods leave out empty fields. A null
 * context or value object makes a method return at once, without sending anything or calling the
 * callback.
 */
package cn.zenlato.dygy.modulars.organization.models;

import android.content.Context;
import android.text.TextUtils;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.JoinOrganizationVo;
import cn.zenlato.dygy.mvpbean.OrgTypeVo;
import cn.zenlato.dygy.mvpbean.OrganizationDetailVo;
import cn.zenlato.dygy.mvpbean.OrganizationVo;
import cn.zenlato.dygy.mvpmodel.impl.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class OrganizationModelImpl extends BaseModel implements OrganizationModel {

    @Override
    public <T> void requestOrganization(Context context, OrganizationVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        // Returning here means the callback is never invoked, so a caller waiting on it gets no
        // result at all.
        if(null == context || null == vo) {
            return;
        }
        String sign = vo.getSign();
        String page = vo.getPage();
        String isJoin = vo.getIsJoin();
        String isMyCommit = vo.getIsMyCommit();
        String eventOrgTypeId = vo.getEventOrgTypeId();
        String coordinate = vo.getCoordinate();
        String discance = vo.getDiscance();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("action", "get_org_list");
        // Sign is put even when it is empty or null, unlike the type-list and join requests, which
        // leave it out.
        paramMap.put("sign", sign);
        Map<String, String> subMap = new HashMap<>();
        // Only non-empty filters are sent. Example: page "2" with an empty isJoin gives data
        // {page=2}.
        if(!TextUtils.isEmpty(page)) {
            subMap.put("page", page);
        }
        if(!TextUtils.isEmpty(isJoin)) {
            subMap.put("is_join", isJoin);
        }
        if(!TextUtils.isEmpty(coordinate)) {
            subMap.put("coordinate", coordinate);
        }
        if(!TextUtils.isEmpty(discance)) {
            subMap.put("discance", discance);
        }
        if(!TextUtils.isEmpty(eventOrgTypeId)) {
            subMap.put("event_org_type_id", eventOrgTypeId);
        }
        if(!TextUtils.isEmpty(isMyCommit)) {
            subMap.put("is_my_commit", isMyCommit);
        }
        paramMap.put("data", subMap);
        request(context, paramMap, callBack);
    }

    @Override
    public <T> void requestOrgDetail(Context context, OrganizationDetailVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(null == context || null == vo) {
            return;
        }
        String sign = vo.getSign();
        String orgId = vo.getOrgId();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("action", "get_org_detail");
        paramMap.put("sign", sign);
        Map<String, String> subMap = new HashMap<>();
        // org_id is put without a check, so a null id is passed on as a null value.
        subMap.put("org_id", orgId);
        paramMap.put("data", subMap);
        request(context, paramMap, callBack);
    }

    @Override
    public <T> void requestOrgType(Context context, OrgTypeVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(null == context || null == vo) {
            return;
        }
        String sign = vo.getSign();
        Map<String, Object> paramMap = new HashMap<>();
        // The type-list request has no nested data map, only the action and an optional sign.
        paramMap.put("action", "get_org_type_list");
        if(!TextUtils.isEmpty(sign)) {
            paramMap.put("sign", sign);
        }
        request(context, paramMap, callBack);
    }

    @Override
    public <T> void requestJoinOrganization(Context context, JoinOrganizationVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(null == context || null == vo) {
            return;
        }
        String sign = vo.getSign();
        String orgId = vo.getOrgId();
        String joinReason = vo.getJoinReason();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("action", "join_org");
        if(!TextUtils.isEmpty(sign)) {
            paramMap.put("sign", sign);
        }
        Map<String, String> subMap = new HashMap<>();
        if(!TextUtils.isEmpty(orgId)) {
            subMap.put("org_id", orgId);
        }
        if(!TextUtils.isEmpty(joinReason)) {
            subMap.put("join_reason", joinReason);
        }
        // The data map is always attached, even when both fields were empty and it holds nothing.
        paramMap.put("data", subMap);
        request(context, paramMap, callBack);
    }
}
