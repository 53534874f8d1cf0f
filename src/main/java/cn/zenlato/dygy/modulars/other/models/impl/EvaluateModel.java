/*
 * Builds evaluation requests: listing a user's evaluation records, fetching the item to evaluate,
 * and submitting an evaluation. Each public method does nothing, and does not call the callback,
 * when the context or the value object is null. Otherwise it sends an action, the sign and a
 * nested data map through the private request helper to one fixed endpoint. Submission also merges
 * a caller-supplied map of extra fields into data.
 */
package cn.zenlato.dygy.modulars.other.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.other.models.IEvaluateModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EvaluateListVo;
import cn.zenlato.dygy.mvpbean.EvaluateVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EvaluateModel implements IEvaluateModel {

    private void request(Context context, Map params, NetworkRequestUtil.NetworkRequestCallBack requestCallBack) {
        NetworkRequestUtil.getInstance(context).prepare(true).doRequest("https://api.example/", params, NetworkRequestUtil.NetWorkRequestType.DOASYPOST, requestCallBack);
    }

    @Override
    public <T> void requestEvaluationList(Context context, EvaluateListVo evaluateListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != evaluateListVo) {
            String sign = evaluateListVo.getSign();
            String type = evaluateListVo.getType();
            String evaluationId = evaluateListVo.getEvaluationId();
            // Paging comes from getPageNo and is sent as page.
            String page = evaluateListVo.getPageNo();
            Map params = new HashMap();
            params.put("action", "get_user_evaluation");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("type", type);
            data.put("evaluation_id", evaluationId);
            data.put("page", page);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestEvaluation(Context context, EvaluateVo evaluateVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != evaluateVo) {
            String sign = evaluateVo.getSign();
            String type = evaluateVo.getType();
            String evaluationId = evaluateVo.getEvaluationId();
            String content = evaluateVo.getContent();
            // Extra evaluation fields, if any, are copied into data after type, evaluation_id and
            // content, so a key with the same name replaces them. For example, a map holding
            // content="b" sends content "b" whatever getContent returned.
            Map evaluations = evaluateVo.getEvaluationMap();
            Map params = new HashMap();
            params.put("action", "set_user_evaluation");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("type", type);
            data.put("evaluation_id", evaluationId);
            data.put("content", content);
            if (null != evaluations) {
                Iterator iterator = evaluations.keySet().iterator();
                try {
                    while (iterator.hasNext()) {
                        // Keys are cast to String. A non-String key throws, the catch prints the
                        // trace and ends the loop, the keys copied before it stay in data, and the
                        // request is still sent.
                        String key = (String) iterator.next();
                        data.put(key, evaluations.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    /**
     * Reads getType from the base value object and sends only type inside data; no id or page is
     * included.
     */
    @Override
    public <T> void requestEvaluationItem(Context context, BaseVo evaluateVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != evaluateVo) {
            String sign = evaluateVo.getSign();
            String type = evaluateVo.getType();
            Map params = new HashMap();
            params.put("action", "get_user_evaluation_item");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("type", type);
            params.put("data", data);
            request(context, params, callBack);
        }
    }
}
