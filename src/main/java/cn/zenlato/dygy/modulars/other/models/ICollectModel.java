package cn.zenlato.dygy.modulars.other.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.CollectListVo;
import cn.zenlato.dygy.mvpbean.StudyCollectVo;

/**
 * Favorite operations for study content. The implementation in this package sends nothing, and
 * never invokes the callback, when the context or the value object is null.
 */
public interface ICollectModel {

    /**
     * 加入收藏
     * @param context
     * @param studyCollectVo
     * @param callBack
     * @param <T>
     */
    <T> void requestStudyFavorite(Context context, StudyCollectVo studyCollectVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 取消收藏
     * @param context
     * @param studyCollectVo
     * @param callBack
     * @param <T>
     */
    <T> void requestCancelCollect(Context context, StudyCollectVo studyCollectVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 获取收藏列表
     * @param context
     * @param collectListVo
     * @param callBack
     * @param <T>
     */
    <T> void requestColletList(Context context, CollectListVo collectListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 按id获取收藏的学习内容
     * @param context
     * @param collectListVo
     * @param callBack
     * @param <T>
     */
    <T> void requestCollets(Context context, CollectListVo collectListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

}
