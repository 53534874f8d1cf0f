/*
 * Builds favourite (collect) requests for study content and sends each through one private helper.
 * Every public method checks that the context and the value object are non-null, puts an action
 * name and the sign in a top-level map, puts the call's own fields in a nested data map, and
 * passes both maps with the caller's callback to request. When either argument is null the method
 * returns without sending anything, and the callback is never called.
 */
package cn.zenlato.dygy.modulars.other.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.other.models.ICollectModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.CollectListVo;
import cn.zenlato.dygy.mvpbean.StudyCollectVo;

import java.util.HashMap;
import java.util.Map;

public class CollectModel implements ICollectModel {

    /**
     * Every request goes to the same fixed endpoint as a DOASYPOST call, after prepare(true) on
     * the NetworkRequestUtil instance for the given context. The callback is passed through raw,
     * so its type parameter is not checked here.
     */
    private void request(Context context, Map params, NetworkRequestUtil.NetworkRequestCallBack requestCallBack) {
        NetworkRequestUtil.getInstance(context).prepare(true).doRequest("https://api.example/", params, NetworkRequestUtil.NetWorkRequestType.DOASYPOST, requestCallBack);
    }

    @Override
    public <T> void requestStudyFavorite(Context context, StudyCollectVo studyCollectVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != studyCollectVo) {
            String sign = studyCollectVo.getSign();
            String favId = studyCollectVo.getFavId();
            String type = studyCollectVo.getType();
            Map params = new HashMap();
            params.put("action", "add_user_favorite");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("fav_id", favId);
            data.put("type", type);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    /**
     * Sends the same payload shape as requestStudyFavorite (fav_id and type) and differs only in
     * the action name, so the two must be kept in step when fields change.
     */
    @Override
    public <T> void requestCancelCollect(Context context, StudyCollectVo studyCollectVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != studyCollectVo) {
            String sign = studyCollectVo.getSign();
            String favId = studyCollectVo.getFavId();
            String type = studyCollectVo.getType();
            Map params = new HashMap();
            params.put("action", "del_user_favorite");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("fav_id", favId);
            data.put("type", type);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestColletList(Context context, CollectListVo collectListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != collectListVo) {
            String sign = collectListVo.getSign();
            // The page number is read from getPageNo but sent under the key page.
            String page = collectListVo.getPageNo();
            String type = collectListVo.getType();
            Map params = new HashMap();
            params.put("action", "get_user_favorite");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("page", page);
            data.put("type", type);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestCollets(Context context, CollectListVo collectListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != collectListVo) {
            String sign = collectListVo.getSign();
            // The ids string is forwarded as given; no splitting or validation happens here.
            String ids = collectListVo.getIds();
            Map params = new HashMap();
            params.put("action", "get_study_by_ids");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("ids", ids);
            params.put("data", data);
            request(context, params, callBack);
        }
    }
}
