package cn.zenlato.dygy.modulars.other.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EventFastSignVo;
import cn.zenlato.dygy.mvpbean.SocialWorkLearningFastSignVo;
import cn.zenlato.dygy.mvpbean.StudySignCodeVo;
import cn.zenlato.dygy.mvpbean.StudySignVo;

/**
 * Sign-in requests for study tasks and events. requestStudySign sends a sign code, and
 * requestStudySignCode asks for one by study id. The two fast sign-ins send the user's coordinate
 * and an id instead of a code.
 */
public interface ISignModel {

    /**
     * 社工学习任务签到提交
     * @param context
     * @param studySignVo
     * @param callBack
     * @param <T>
     */
    <T> void requestStudySign(Context context, StudySignVo studySignVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 获取社工学习任务签到码
     * @param context
     * @param studySignCodeVo
     * @param callBack
     * @param <T>
     */
    <T> void requestStudySignCode(Context context, StudySignCodeVo studySignCodeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 活动任务快速签到
     * @param context
     * @param eventFastSignVo
     * @param callBack
     * @param <T>
     */
    <T> void requestEventFastSign(Context context, EventFastSignVo eventFastSignVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 社工学习任务快速签到添加
     * @param context
     * @param socialWorkLearningFastSignVo
     * @param callBack
     * @param <T>
     */
    <T> void requestSocialWorkLearningFastSign(Context context, SocialWorkLearningFastSignVo socialWorkLearningFastSignVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

}
