package cn.zenlato.dygy.modulars.userinfo.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.UpdateMobileNumVo;

/**
 * Model for changing the bound mobile number; T is the result type handed to the callback.
 */
public interface IEditModel {
    /**
     * 提交修改手机号信息
     * @param context
     * @param vo
     * @param networkRequestCallBack
     * @param <T>
     */
    <T>void requestUpdateMobile(Context context, UpdateMobileNumVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> networkRequestCallBack);
}
