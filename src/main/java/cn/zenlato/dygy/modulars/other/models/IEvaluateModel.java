package cn.zenlato.dygy.modulars.other.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EvaluateListVo;
import cn.zenlato.dygy.mvpbean.EvaluateVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Evaluation records, display items and submissions. All three requests carry a type field taken
 * from the value object. A null context or value object means no request and no callback.
 */
public interface IEvaluateModel {

    /**
     * 评价记录列表（民意调查的我的响应、服务评价）
     * @param context
     * @param evaluateListVo
     * @param callBack
     * @param <T>
     */
    <T> void requestEvaluationList(Context context, EvaluateListVo evaluateListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 展现评价（服务评价前先获取展现评价信息）
     * @param context
     * @param evaluateVo
     * @param callBack
     * @param <T>
     */
    <T> void requestEvaluationItem(Context context, BaseVo evaluateVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 发布或补充民意调查、服务评价
     * @param context
     * @param evaluateVo
     * @param callBack
     * @param <T>
     */
    <T> void requestEvaluation(Context context, EvaluateVo evaluateVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


}
