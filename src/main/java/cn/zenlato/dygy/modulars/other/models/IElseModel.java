package cn.zenlato.dygy.modulars.other.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Review lookup. The value object's id is sent as the article id, and a null argument sends
 * nothing.
 */
public interface IElseModel {

    /**
     * 获取评论
     * @param context
     * @param vo
     * @param callBack
     * @param <T>
     */
    <T> void requestReview(Context context, BaseVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

}
