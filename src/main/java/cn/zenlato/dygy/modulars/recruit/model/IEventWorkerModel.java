/*
 * Declares the one model operation the presenter uses to fetch event-worker information; the
 * callback's type parameter sets the response type.
 */
package cn.zenlato.dygy.modulars.recruit.model;

import android.content.Context;

import cn.zenlato.dygy.modulars.recruit.vos.EventWorkerInfoVo;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;

public interface IEventWorkerModel {
    <T> void getEventWorkerInformation(Context context,EventWorkerInfoVo info, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);
}
