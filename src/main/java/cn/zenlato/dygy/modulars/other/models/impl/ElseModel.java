/*
 * Requests reviews for one article. Given a non-null context and value object, it sends action
 * get_review and the sign, with the object's id as article_id inside data, through the request
 * method inherited from BaseModel. A null argument sends nothing and never calls the callback.
 */
package cn.zenlato.dygy.modulars.other.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.other.models.IElseModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.base.BaseVo;
import cn.zenlato.dygy.mvpmodel.impl.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class ElseModel extends BaseModel implements IElseModel {

    @Override
    public <T> void requestReview(Context context, BaseVo baseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != baseVo) {
            String sign = baseVo.getSign();
            String id = baseVo.getId();
            Map params = new HashMap();
            params.put("action", "get_review");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("article_id", id);
            params.put("data", data);
            request(context, params, callBack);
        }
    }
}
