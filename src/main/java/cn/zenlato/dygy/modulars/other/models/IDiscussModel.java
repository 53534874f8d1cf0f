package cn.zenlato.dygy.modulars.other.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.DiscussLikeListVo;
import cn.zenlato.dygy.mvpbean.DiscussLikeVo;
import cn.zenlato.dygy.mvpbean.DiscussReplyListVo;
import cn.zenlato.dygy.mvpbean.DiscussReplyVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakVo;

/**
 * Requests for the discussion board: speeches, replies and likes, each listed by page or posted.
 * DiscussModel drops the call without a callback when the context or value object is null.
 * Otherwise it passes fields through unchecked, so a null getter still sends its key.
 */
public interface IDiscussModel {

    /**
     * 加载大家谈信息
     * @param context
     * @param discussSpeakListVo
     * @param callBack
     * @param <T>
     */
    <T> void requestDiscussSpeakList(Context context, DiscussSpeakListVo discussSpeakListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 加载大家谈的回复信息
     * @param context
     * @param discussReplyListVo
     * @param callBack
     * @param <T>
     */
    <T> void requestDiscussReplyList(Context context, DiscussReplyListVo discussReplyListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 加载点赞信息
     * @param context
     * @param likeListVo
     * @param callBack
     * @param <T>
     */
    <T> void requestDiscussLikeList(Context context, DiscussLikeListVo likeListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 点赞
     * @param context
     * @param discussLikeVo
     * @param callBack
     * @param <T>
     */
    <T> void requestDiscussLike(Context context, DiscussLikeVo discussLikeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 大家谈——提交
     * @param context
     * @param discussSpeakVo
     * @param callBack
     * @param <T>
     */
    <T> void requestDiscussSpeak(Context context, DiscussSpeakVo discussSpeakVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 发送回复
     * @param context
     * @param discussReplyVo
     * @param callBack
     * @param <T>
     */
    <T> void requestDiscussReply(Context context, DiscussReplyVo discussReplyVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);



}
