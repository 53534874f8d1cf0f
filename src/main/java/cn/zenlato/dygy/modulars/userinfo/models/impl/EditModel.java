/*
 * Builds the request body for changing the account's mobile number and sends it through
 * NetworkRequestUtil as a POST, passing the caller's callback straight through.
 * requestUpdateMobile flattens the value object into a nested map and hands it to request, which
 * holds the transport settings.
 */
package cn.zenlato.dygy.modulars.userinfo.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.userinfo.models.IEditModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.UpdateMobileNumVo;

import java.util.HashMap;
import java.util.Map;

public class EditModel  implements IEditModel {
    void request(Context context, Map args, NetworkRequestUtil.NetworkRequestCallBack networkRequestCallBack){
        NetworkRequestUtil.getInstance(context)
                .prepare(true)
                .doRequest("https://api.app.example/", args, NetworkRequestUtil.NetWorkRequestType.DOASYPOST, networkRequestCallBack);
    }

    @Override
    public <T> void requestUpdateMobile(Context context, UpdateMobileNumVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> networkRequestCallBack) {
        // A null context or value object drops the request silently, so the callback is never
        // invoked.
        if (context == null || vo == null) {
            return;
        }

        String sign = vo.getSign();
        String mobileNum = vo.getMobileNum();
        String vcode = vo.getVcode();
        String vcodeType = vo.getVcodeType();

        Map args = new HashMap();
        args.put("action", "update_user_mobile");
        args.put("sign", sign);

        // Mobile number, code and code type go in a nested map under "data", beside "action" and
        // "sign" at the top level.
        Map tempMap = new HashMap();
        tempMap.put("mobile", mobileNum);
        tempMap.put("vcode", vcode);
        tempMap.put("vcode_type", vcodeType);
        args.put("data", tempMap);

        request(context, args, networkRequestCallBack);
    }
}
