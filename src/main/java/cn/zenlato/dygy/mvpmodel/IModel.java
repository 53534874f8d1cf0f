package cn.zenlato.dygy.mvpmodel;

import android.content.Context;

import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.ActivityJoinVo;
import cn.zenlato.dygy.mvpbean.ActivityListVo;
import cn.zenlato.dygy.mvpbean.ActivityRecordVo;
import cn.zenlato.dygy.mvpbean.ActivityTypeListVo;
import cn.zenlato.dygy.mvpbean.ApplySocialWorkerVo;
import cn.zenlato.dygy.mvpbean.AreaListVo;
import cn.zenlato.dygy.mvpbean.CollectionActivitiesVo;
import cn.zenlato.dygy.mvpbean.EditUserInfoVo;
import cn.zenlato.dygy.mvpbean.EventBeginVo;
import cn.zenlato.dygy.mvpbean.EventCommentsListVo;
import cn.zenlato.dygy.mvpbean.EventCommentsVo;
import cn.zenlato.dygy.mvpbean.EventEndVo;
import cn.zenlato.dygy.mvpbean.EventSignCodeVo;
import cn.zenlato.dygy.mvpbean.EventSignGetCodeVo;
import cn.zenlato.dygy.mvpbean.ExerciseDetailVo;
import cn.zenlato.dygy.mvpbean.FeedbackListVo;
import cn.zenlato.dygy.mvpbean.FeedbackVo;
import cn.zenlato.dygy.mvpbean.GetUserInfoVo;
import cn.zenlato.dygy.mvpbean.ImageUrlVo;
import cn.zenlato.dygy.mvpbean.ModifyAccountNumberVo;
import cn.zenlato.dygy.mvpbean.MyExerciseVo;
import cn.zenlato.dygy.mvpbean.PublicServantVo;
import cn.zenlato.dygy.mvpbean.QuitActivitiesVo;
import cn.zenlato.dygy.mvpbean.UpdatePwdVo;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.mvpbean.VerificationCodeVo;

import java.util.List;

/**
 * 数据获取  --- M层
 */

public interface IModel {

    /**
     * 获取结束活动扫码签到验证码
     */
    public <T> void requestEventSignGetcode(Context context, boolean isCache,
                                            EventSignGetCodeVo params,
                                            final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 反馈
     */
    public <T> void requestFeedback(Context context, FeedbackVo params,
                                    final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 上传图片
     */
    public <T> void requestUpload(Context context, List<UploadVo> params,
                                  final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 修改密码
     */
    public <T> void requestUpdatePwd(Context context, UpdatePwdVo params,
                                     final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 反馈历史列表
     */
    public <T> void requestFeedbacklList(Context context, FeedbackListVo params,
                                         final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 扫码签到
     */
    public <T> void requestEventSignCode(Context context, EventSignCodeVo params,
                                         final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 我的活动点赞列表
     */
    public <T> void requestEventCommentsList(Context context, EventCommentsListVo params,
                                             final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 点赞
     */
    public <T> void requestEventComments(Context context, EventCommentsVo params,
                                         final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 活动记录
     */
    public <T> void requestActivityRecord(Context context, ActivityRecordVo params,
                                          final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 我的活动
     */
    public <T> void requestMyEventList(Context context, MyExerciseVo params,
                                       final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 活动详情
     */
    public <T> void requestExerciseDetail(Context context, ExerciseDetailVo params,
                                          final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 活动列表
     */
    public <T> void requestActivityList(Context context, ActivityListVo params,
                                        final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 活动类型列表
     */
    public <T> void requestGetEventTypeList(Context context, ActivityTypeListVo params,
                                            final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 地区
     */
    public <T> void requestGetAreaList(Context context, AreaListVo params,
                                       final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 首页
     */
    public <T> void requestPublicServant(Context context, PublicServantVo params,
                                         final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 退出活动
     */
    public <T> void requestQuitActivities(Context context, QuitActivitiesVo params,
                                          final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 收藏
     */
    public <T> void requestAddFavEvent(Context context, CollectionActivitiesVo params,
                                       final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 活动结束
     */
    public <T> void requestEventEnd(Context context, EventEndVo params,
                                    final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    /**
     * 活动开始
     */
    public <T> void requestEventBegin(Context context, EventBeginVo params,
                                      final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 申请义工
     */
    public <T> void requestApplySocialWorker(Context context, ApplySocialWorkerVo params,
                                             final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);



    /**
     * 编辑用户资料
     */
    public <T> void requestEditUserInfo(Context context, EditUserInfoVo params,
                                        final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 报名活动
     */
    public <T> void requestJoinEvent(Context context, ActivityJoinVo params,
                                     final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 获取文件储存地址
     */
    public <T> void requestImageUrl(Context context, ImageUrlVo params,
                                    final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 验证码
     */
    public <T> void requestVerificationCode(Context context, VerificationCodeVo params,
                                            final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 获取用户信息
     */
    public <T> void requestGetUserInfo(Context context, GetUserInfoVo params,
                                       final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 修改手机
     */
    public <T> void requestModifyAccountNumber(Context context, ModifyAccountNumberVo params,
                                               final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);


    /**
     * 身份证认证
     */
    public <T> void requestUploadIdCard(Context context, List<UploadVo> params,
                                        final NetworkRequestUtil.NetworkRequestCallBack<T> callBack);



}
