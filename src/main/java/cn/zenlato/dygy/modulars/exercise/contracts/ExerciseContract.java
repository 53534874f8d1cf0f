/*
 * Declares the view-side callbacks for the activity and event screens, with each nested abstract
 * class extending BaseView typed on the value object that its request sends. A presenter registers
 * one of these views, reads the request data from it and reports results through the callbacks
 * declared here. For example, ActivityPresenter takes an IActivitysView, calls its getVo for the
 * page and filters, and calls requestActivityListSuccess and requestFinish when the list request
 * ends. Each class adds only the callbacks its screen needs beyond BaseView.
 */
package cn.zenlato.dygy.modulars.exercise.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.ActivityJoinVo;
import cn.zenlato.dygy.mvpbean.ActivityListVo;
import cn.zenlato.dygy.mvpbean.ActivityRecordVo;
import cn.zenlato.dygy.mvpbean.ActivityTypeListVo;
import cn.zenlato.dygy.mvpbean.ApplyEventReleasePermissionVo;
import cn.zenlato.dygy.mvpbean.ApplySocialWorkerVo;
import cn.zenlato.dygy.mvpbean.AreaListVo;
import cn.zenlato.dygy.mvpbean.CollectionActivitiesVo;
import cn.zenlato.dygy.mvpbean.EventBeginVo;
import cn.zenlato.dygy.mvpbean.EventCommentsListVo;
import cn.zenlato.dygy.mvpbean.EventCommentsVo;
import cn.zenlato.dygy.mvpbean.EventEndVo;
import cn.zenlato.dygy.mvpbean.EventSignCodeVo;
import cn.zenlato.dygy.mvpbean.EventSignGetCodeVo;
import cn.zenlato.dygy.mvpbean.ExerciseDetailVo;
import cn.zenlato.dygy.mvpbean.GetEventReviewVo;
import cn.zenlato.dygy.mvpbean.MyExerciseVo;
import cn.zenlato.dygy.mvpbean.QuitActivitiesVo;
import cn.zenlato.dygy.mvpbean.ReleaseEventReviewVo;
import cn.zenlato.dygy.mvpbean.ReqEventCommentsListResult;
import cn.zenlato.dygy.mvpbean.ReqGetEventReviewResult;
import cn.zenlato.dygy.mvpbean.RequestActivityListResult;
import cn.zenlato.dygy.mvpbean.RequestActivityRecordResult;
import cn.zenlato.dygy.mvpbean.RequestActivityTypeListResult;
import cn.zenlato.dygy.mvpbean.RequestAreaListResult;
import cn.zenlato.dygy.mvpbean.RequestExerciseDetailResult;
import cn.zenlato.dygy.mvpbean.RequestJoinEventResult;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

import java.util.List;

/**
 * Classes nested in an interface are implicitly public and static, so callers can create anonymous
 * subclasses without an enclosing instance, as the list fragment does.
 */
public interface ExerciseContract {
    //我的行为服务页面显示接口
    public abstract class IMyExerciseView extends BaseView<MyExerciseVo> {
        public abstract void requestActivityListSuccess(RequestActivityListResult listResult);
    }


    //行为服务列表页面显示接口
    public abstract class IActivitysView extends BaseView<ActivityListVo> {
        public abstract void requestActivityListSuccess(RequestActivityListResult listResult);
        /**
         * Redeclaring the no-argument requestFinish as abstract forces every subclass to implement
         * it, even with an empty body, alongside the three-argument requestFinish that the
         * fragment also overrides.
         */
        @Override
        public abstract void requestFinish();
    }

    //报名接口
    public abstract class IActivityJoinView extends BaseView<ActivityJoinVo> {
        public abstract void requestActivityJoinSuccess(RequestJoinEventResult listResult);
        /**
         * Join failures get their own callback that carries the message text.
         */
        public abstract void requestActivityJoinFail(String msg);
    }


    //查询签到码
    public abstract class IEventSignGetcodeView extends BaseView<EventSignGetCodeVo> {
        public abstract void requestEventSignGetcodeSuccess(String message);
    }

    //签到码
    public abstract class IEventSignCodeView extends BaseView<EventSignCodeVo> {
        /**
         * The finish callback carries only the all_sign flag.
         */
        public abstract void requestEventSignCodeFinish(boolean all_sign);
    }


    //活动结束
    public abstract class IEventEndView extends BaseView<EventEndVo> {

        public abstract void requestEventEndSuccess();
    }

    //获得活动的评论
    public abstract class IGetEventReviewView extends BaseView<GetEventReviewVo> {

        public abstract void requestEventReviewSuccess(ReqGetEventReviewResult.DataBean reslut);
    }

    //申请发布活动权限
    public abstract class IApplyEventReleasePermissionView extends BaseView<ApplyEventReleasePermissionVo> {
    }

    /**
     * Typed on the plain BaseVo, so this request carries no screen-specific fields.
     */
    public abstract class RequestPermissionAdminView extends BaseView<BaseVo> {

    }

    //发起活动
    public abstract class IEventBeginView extends BaseView<EventBeginVo> {

        public abstract void requestEventBeginSuccess(String eventId ,boolean isBkSGworker);
    }

    //退出活动
    public abstract class IQuitActivitesView extends BaseView<QuitActivitiesVo> {
        public abstract void requestQuitActivitiesSuccess();

    }

    public abstract class IApplySocialWorkerView extends BaseView<ApplySocialWorkerVo> {
        public abstract void requestSuccess();
    }


    //收藏活动
    public abstract class ICollectionActivitiesView extends BaseView<CollectionActivitiesVo> {
        public abstract void requestCollectionActivitiesSuccess();

    }

    //获取活动类型
    public abstract class IActivityTypeListView extends BaseView<ActivityTypeListVo> {

        public abstract void onRequestActivityTypeListSuccess(RequestActivityTypeListResult listResult);
    }

    //获取行为服务详情
    public abstract class IExerciseDetailView extends BaseView<ExerciseDetailVo> {
        public abstract void onRequestExerciseDetailSuccess(RequestExerciseDetailResult detailResult);
    }

    //获取评论
    public abstract class IEventCommentsListView extends BaseView<EventCommentsListVo> {

        /**
         * The callback receives the comments list already taken out of the result, plus the total
         * page count, so a view can bound further page loads the way the list fragment uses
         * total_page.
         */
        public abstract void onRequestEventCommentsListSuccess(List<ReqEventCommentsListResult.DataBean.CommentsBean> list,int totalPage);
        public abstract void onRequestEventCommentsListFinish();
    }

    //发表评论
    public abstract class IEventCommentsView extends BaseView<EventCommentsVo> {

        public abstract void requestEventCommentsSuccess();
    }

    public abstract class IReleaseEventReviewView extends BaseView<ReleaseEventReviewVo> {

        public abstract void requestReleaseEventReviewSuccess();
    }

    //获得所有的镇街列表
    public abstract class IAreaListView extends BaseView<AreaListVo> {

        public abstract void onRequestAreaListSuccess(RequestAreaListResult areaListResult);

        /**
         * This method has an empty concrete body, so subclasses need not override it; only
         * onRequestAreaListSuccess is abstract here.
         */
        public void requestSuccess(List<RequestAreaListResult.DataBean> data) {


        }
    }

    //获得个人活动记录
    public abstract class IActivityRecordView extends BaseView<ActivityRecordVo> {

        public abstract void onRequestRecordSuccess(RequestActivityRecordResult recordResult);
        /**
         * A separate finish callback lets the record view end its loading state whether or not
         * data arrived.
         */
        public abstract void onRequestRecordFinish();
    }
}
