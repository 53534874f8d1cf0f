package cn.zenlato.dygy.modulars.other.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.AreaListVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Lookups for filter choices: areas, optionally narrowed by city, and study types. An empty sign
 * or city is left out of the area request.
 */
public interface IFilterModel {

    /**
     * 获取片区列表
     * @param context
     * @param callBack
     * @param <T>
     */
    <T> void requestAreaList(Context context, AreaListVo areaListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 学习分类接口
     * @param context
     * @param callBack
     * @param <T>
     */
    <T> void requestStudyTypeList(Context context, BaseVo baseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

}
