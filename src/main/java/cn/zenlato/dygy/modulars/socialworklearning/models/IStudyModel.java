/*
 * Declares the network calls of the study module: listing studies, starting and ending one,
 * enrolling, learning hours, study details and the study record. Each method takes a context, a
 * request value object and a callback whose type parameter T lets the caller pick the parsed
 * result type, and each delivers its result through that callback rather than a return value.
 */
package cn.zenlato.dygy.modulars.socialworklearning.models;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EnrollVo;
import cn.zenlato.dygy.mvpbean.StudyDetailVo;
import cn.zenlato.dygy.mvpbean.StudyListVo;
import cn.zenlato.dygy.mvpbean.StudyRecordVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

public interface IStudyModel {
    <T> void requestStudyList(Context context, StudyListVo studyListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestStartStudy(Context context, BaseVo baseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestEndStudy(Context context, BaseVo baseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestEnroll(Context context, EnrollVo enrollVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestLearningHours(Context context, BaseVo baseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestStudyDetail(Context context, StudyDetailVo studyDetailVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    <T> void requestStudyRecord(Context context, StudyRecordVo studyRecordVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);
}
