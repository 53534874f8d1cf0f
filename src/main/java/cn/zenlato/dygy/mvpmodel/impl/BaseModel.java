/*
 * Sends each request through the shared NetworkRequestUtil instance to one fixed base address with
 * the DOASYPOST request type, passing the caller's parameters and callback through unchanged.
 */
package cn.zenlato.dygy.mvpmodel.impl;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;

import java.util.Map;

public class BaseModel {

    public void request(Context context,Map params,NetworkRequestUtil.NetworkRequestCallBack callBack){
        NetworkRequestUtil.getInstance(context)
                .prepare(true)
                .doRequest("https://mapi.example/",
                        params, NetworkRequestUtil.NetWorkRequestType.DOASYPOST,callBack);
    }
}
