/*
 * Builds the request for event-worker information and passes it to the inherited request call; the
 * result reaches the caller only through the supplied callback.
 */
package cn.zenlato.dygy.modulars.recruit.model;

import android.content.Context;

import cn.zenlato.dygy.modulars.recruit.vos.EventWorkerInfoVo;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpmodel.impl.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class EventWorkerModel extends BaseModel implements IEventWorkerModel {
    @Override
    public <T> void getEventWorkerInformation(Context context, EventWorkerInfoVo details, NetworkRequestUtil.NetworkRequestCallBack<T> callBack)
    {
        // A missing context or details object returns at once, so no request is sent and the
        // callback is never invoked.
        if(context == null || details==null)
        {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", details.getEventId());
        data.put("user_id", details.getUserId());
        // The event and user ids are nested under "data", next to the action name and sign at the
        // top level.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_event_worker_info");
        params.put("sign", details.getSign());
        params.put("data", data);
        request(context, params, callBack);
    }
}
