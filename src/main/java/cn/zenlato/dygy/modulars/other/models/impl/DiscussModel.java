/*
 * Builds the discussion requests: listing posts, replies and likes, and submitting a post, a reply
 * or a like. Each public method returns without sending anything, and without calling the
 * callback, when the context or the value object is null. Otherwise it puts the action name and
 * the sign at the top level and the call's fields in a nested data map, then hands both maps with
 * the callback to the private request helper. Null field values are stored as null entries, since
 * HashMap accepts them.
 */
package cn.zenlato.dygy.modulars.other.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.other.models.IDiscussModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.DiscussLikeListVo;
import cn.zenlato.dygy.mvpbean.DiscussLikeVo;
import cn.zenlato.dygy.mvpbean.DiscussReplyListVo;
import cn.zenlato.dygy.mvpbean.DiscussReplyVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakVo;

import java.util.HashMap;
import java.util.Map;

public class DiscussModel implements IDiscussModel {

    /**
     * All six calls share this one fixed endpoint and the DOASYPOST request type; only the action
     * in params tells them apart.
     */
    private void request(Context context, Map params, NetworkRequestUtil.NetworkRequestCallBack requestCallBack) {
        NetworkRequestUtil.getInstance(context).prepare(true).doRequest("https://api.example/", params, NetworkRequestUtil.NetWorkRequestType.DOASYPOST, requestCallBack);
    }

    @Override
    public <T> void requestDiscussSpeakList(Context context, DiscussSpeakListVo discussSpeakListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != discussSpeakListVo) {
            String sign = discussSpeakListVo.getSign();
            // The discussion id comes from getEventId, so callers must set the event id field of
            // the value object for discuss_id to be filled.
            String discussId = discussSpeakListVo.getEventId();
            String page = discussSpeakListVo.getPage();
            String discussType = discussSpeakListVo.getDiscussType();
            Map params = new HashMap();
            params.put("action", "get_discuss_speak_list");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("discuss_id", discussId);
            data.put("page", page);
            // requestDiscussSpeak sends the same discuss_id and discuss_type pair, read from the
            // same getters.
            data.put("discuss_type", discussType);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestDiscussReplyList(Context context, DiscussReplyListVo discussReplyListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != discussReplyListVo) {
            String sign = discussReplyListVo.getSign();
            String replyId = discussReplyListVo.getReplyId();
            // Paging uses getPageNo here, sent as page, while the speak list reads getPage.
            String page = discussReplyListVo.getPageNo();
            Map params = new HashMap();
            params.put("action", "get_discuss_reply_list");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("reply_id", replyId);
            data.put("page", page);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestDiscussLikeList(Context context, DiscussLikeListVo likeListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != likeListVo) {
            String sign = likeListVo.getSign();
            // requestDiscussLike sends the same like_id key; both read it through getLikeId.
            String likeId = likeListVo.getLikeId();
            String page = likeListVo.getPageNo();
            Map params = new HashMap();
            params.put("action", "get_discuss_like_list");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("like_id", likeId);
            data.put("page", page);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    /**
     * Posts a like with like_id and like_type; unlike the list calls, it sends no page.
     */
    @Override
    public <T> void requestDiscussLike(Context context, DiscussLikeVo discussLikeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != discussLikeVo) {
            String sign = discussLikeVo.getSign();
            String likeId = discussLikeVo.getLikeId();
            String likeType = discussLikeVo.getLikeType();
            Map params = new HashMap();
            params.put("action", "post_discuss_like");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("like_id", likeId);
            data.put("like_type", likeType);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    /**
     * Submits a new post. The four data fields are copied straight from getters, so an empty
     * content string is sent as is.
     */
    @Override
    public <T> void requestDiscussSpeak(Context context, DiscussSpeakVo discussSpeakVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != discussSpeakVo) {
            String sign = discussSpeakVo.getSign();
            String discussId = discussSpeakVo.getEventId();
            String content = discussSpeakVo.getContent();
            // The phone model string travels inside data beside the content and is not derived
            // here; callers fill it on the value object.
            String phoneModel = discussSpeakVo.getPhoneModel();
            String discussType = discussSpeakVo.getDiscussType();
            Map params = new HashMap();
            params.put("action", "post_discuss_speak");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("discuss_id", discussId);
            data.put("content", content);
            data.put("phone_model", phoneModel);
            data.put("discuss_type", discussType);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestDiscussReply(Context context, DiscussReplyVo discussReplyVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != discussReplyVo) {
            String sign = discussReplyVo.getSign();
            // The reply target comes from getReplyId and is sent as reply_id, the same key that
            // requestDiscussReplyList uses to load replies.
            String replayId = discussReplyVo.getReplyId();
            String content =discussReplyVo.getContent();
            String phoneModle = discussReplyVo.getPhoneModel();
            // The at value is forwarded unchanged under the key at, with no checks or formatting
            // here.
            String at = discussReplyVo.getAt();
            Map params = new HashMap();
            params.put("action", "post_discuss_reply");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("reply_id", replayId);
            data.put("content", content);
            data.put("phone_model", phoneModle);
            data.put("at", at);
            params.put("data", data);
            request(context, params, callBack);
        }
    }
}
