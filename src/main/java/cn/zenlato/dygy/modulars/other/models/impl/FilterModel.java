/*
 * Builds the area list and study type list lookups. Both are sent through the private request
 * helper to the same fixed endpoint as DOASYPOST calls, and both are skipped entirely, callback
 * included, when the context or the value object is null.
 */
package cn.zenlato.dygy.modulars.other.models.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.zenlato.dygy.modulars.other.models.IFilterModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.AreaListVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class FilterModel implements IFilterModel {

    private void request(Context context, Map params, NetworkRequestUtil.NetworkRequestCallBack requestCallBack) {
        NetworkRequestUtil.getInstance(context).prepare(true).doRequest("https://api.example/", params, NetworkRequestUtil.NetWorkRequestType.DOASYPOST, requestCallBack);
    }

    @Override
    public <T> void requestAreaList(Context context, AreaListVo areaListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != areaListVo) {
            String sign = areaListVo.getSign();
            String city = areaListVo.getCity();
            Map params = new HashMap();
            params.put("action", "get_area_list");
            // TextUtils.isEmpty is true for null and for an empty string, so either one omits the
            // sign key instead of sending it blank. City is handled the same way, and data is
            // still attached even if it ends up empty.
            if (!TextUtils.isEmpty(sign))
                params.put("sign", sign);
            Map data = new HashMap();
            if (!TextUtils.isEmpty(city)) {
                data.put("city", city);
            }
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestStudyTypeList(Context context, BaseVo baseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != baseVo) {
            String sign = baseVo.getSign();
            // Only action and sign are sent; unlike the other calls, there is no data map at all.
            Map params = new HashMap();
            params.put("action", "get_study_type_list");
            params.put("sign", sign);
            request(context, params, callBack);
        }
    }
}
