/*
 * Presenter for the exercise and activity screens. It turns requests from views into network calls
 * through the shared Model singleton and reports each result to the view registered for that
 * request. Each requestX method takes the context and request object from its view, hands the
 * model an anonymous callback, and does nothing when no view is registered. The callback's success
 * or error handler fills a message and a success flag; its finish handler hides any progress it
 * showed and passes both to the view's requestFinish. destoryViews clears every view field, so
 * callbacks still in flight return early; image upload chains into comment submission once it
 * succeeds.
 */
package cn.zenlato.dygy.modulars.exercise.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IPresenter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EventCommentsVo;
import cn.zenlato.dygy.mvpbean.EventSignGetCodeVo;
import cn.zenlato.dygy.mvpbean.IntelligentScreeningVo;
import cn.zenlato.dygy.mvpbean.ReqEventBeginResult;
import cn.zenlato.dygy.mvpbean.ReqEventCommentsListResult;
import cn.zenlato.dygy.mvpbean.ReqQuitActivitiesResult;
import cn.zenlato.dygy.mvpbean.RequestActivityListResult;
import cn.zenlato.dygy.mvpbean.RequestActivityRecordResult;
import cn.zenlato.dygy.mvpbean.RequestActivityTypeListResult;
import cn.zenlato.dygy.mvpbean.RequestAreaListResult;
import cn.zenlato.dygy.mvpbean.RequestCollectionActivitiesResult;
import cn.zenlato.dygy.mvpbean.RequestEventCommentsResult;
import cn.zenlato.dygy.mvpbean.RequestEventEndResult;
import cn.zenlato.dygy.mvpbean.RequestEventSignCodeResult;
import cn.zenlato.dygy.mvpbean.RequestEventSignGetcodeResult;
import cn.zenlato.dygy.mvpbean.RequestExerciseDetailResult;
import cn.zenlato.dygy.mvpbean.RequestJoinEventResult;
import cn.zenlato.dygy.mvpbean.RequestUploadResult;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.mvpmodel.IModel;
import cn.zenlato.dygy.mvpmodel.Model;
import cn.zenlato.dygy.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one view reference per screen contract, each set by its addX method. Every setter is a
 * plain assignment: calling it again replaces the earlier view, and passing null disables that
 * view's request in the same way destoryViews does.
 */
public class ActivityPresenter implements IPresenter {

    /**
     * View for the activity list screen. Callbacks read this field each time they run rather than
     * keeping a copy, so clearing it stops later callbacks from touching the screen.
     */
    private ExerciseContract.IActivitysView mActivitysView;

    /**
     * Registers the list view; until this is called, requestActivityList returns without sending
     * anything.
     */
    public void addIActivitysView (ExerciseContract.IActivitysView iActivitysView) {
        mActivitysView = iActivitysView;
    }

    /**
     * Every request except requestApplySocialWorker gets its model here, and all of them reach the
     * same Model singleton. The presenter therefore keeps no model state of its own, and swapping
     * the model means changing only this method.
     */
    @Override
    public IModel getModel() {
        return Model.getInstance();
    }

    /**
     * Builds a new list on each call, so a caller may sort or change it without affecting others.
     * It holds four filter entries in fixed order, each pairing a display label with a value
     * string. The first uses the value all, and the others carry the distance number without its
     * unit; for example, the label 1.5km maps to the value 1.5.
     */
    public List<IntelligentScreeningVo> getIntelligentScreeningVos(){
        List<IntelligentScreeningVo> mIntelligentScreeningVos = new ArrayList<>();
        mIntelligentScreeningVos.add(new IntelligentScreeningVo("全部","all"));
        mIntelligentScreeningVos.add(new IntelligentScreeningVo("1km","1"));
        mIntelligentScreeningVos.add(new IntelligentScreeningVo("1.5km","1.5"));
        mIntelligentScreeningVos.add(new IntelligentScreeningVo("2km","2"));
        return mIntelligentScreeningVos;
    }

    /**
     * Sets every view field in the class to null, including those of requests still waiting for a
     * response. Each callback checks its own view field before use, so later events for those
     * requests are dropped. Any requestX call made afterwards returns at once until its view is
     * added again.
     */
    @Override
    public void destoryViews() {
        mActivitysView = null;
        mApplyEventReleasePermissionView = null;
        mRequestPermissionAdminView = null;
        mActivityRecordView = null;
        mICollectionActivitiesView = null;
        mIEventBeginView = null;
        mIQuitActivitesView = null;
        mIEventCommentsListView = null;
        mIExerciseDetailView = null;
        mIActivityJoinView = null;
        mIEventSignGetcodeView = null;
        mIEventSignCodeView = null;
        mIEventEndView = null;
        mIGetEventReviewView = null;
        mIActivityTypeListView = null;
        mIAreaListView = null;
        mIEventCommentsView = null;
        mIReleaseEventReviewView = null;
        mIMyExerciseView = null;
        mIApplySocialWorkerView = null;
    }

    /**
     * Loads the activity list using the filter object the view supplies through getVo. When no
     * view is registered, nothing is sent and no view method is called.
     */
    public void requestActivityList(){
        if (null==mActivitysView){
            return;
        }
        IModel model = getModel();
        // The anonymous callback owns mMsg and mIsSuccess, so two list requests in flight keep
        // separate outcomes. mIsSuccess starts false, and only a code-200 response sets it.
        model.requestActivityList(mActivitysView.getContext(), mActivitysView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestActivityListResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                // The view is checked again because destoryViews may have cleared the field
                // between sending the request and this callback.
                if (mActivitysView==null){
                    return;
                }
                mActivitysView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {
            }

            @Override
            public void onNetworkRequestSuccess(RequestActivityListResult bean, int requestCode) {
                if (null==mActivitysView){
                    return;
                }
                // A null bean produces a generic failure message. Otherwise the server message is
                // kept whatever the code, so a successful load can still pass a non-empty message
                // to requestFinish.
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    mMsg = bean.getMessage();
                    // Only code 200 hands the bean to requestActivityListSuccess; any other code
                    // reaches the view only through the message and the false flag in
                    // requestFinish.
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        mActivitysView.requestActivityListSuccess(bean);
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (null==mActivitysView){
                    return;
                }
                // Only for error code -2 is the text from the network layer passed on as is. Every
                // other error code is replaced by a generic data-processing message, so for
                // example code -1 never shows its own text.
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestActivityListResult bean) {
            }

            @Override
            public void onNetworkRequestFinish() {
                // Finish reads what the success or error handler stored, so it relies on being
                // called after them. Here the view first gets the no-argument requestFinish and
                // then the three-argument form.
                if (null==mActivitysView){
                    return;
                }
                mActivitysView.hideProgress();
                mActivitysView.requestFinish();
                // mMsg is still null when neither handler set it, or when the server sent a null
                // message. It becomes an empty string so that neither isShowDialog nor the view
                // ever receives null.
                if (null==mMsg){
                    mMsg = "";
                }
                // The second argument is whatever ConstantUtil.isShowDialog decides for the final
                // message, so the view gets the flag, that decision and the text together.
                mActivitysView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    private ExerciseContract.IApplyEventReleasePermissionView mApplyEventReleasePermissionView;

    public void addIApplyEventReleasePermissionView (ExerciseContract.IApplyEventReleasePermissionView iApplyEventReleasePermissionView) {
        mApplyEventReleasePermissionView = iApplyEventReleasePermissionView;
    }

    private ExerciseContract.RequestPermissionAdminView mRequestPermissionAdminView;

    public void addIRequestPermissionAdminView (ExerciseContract.RequestPermissionAdminView iRequestPermissionAdminView) {
        mRequestPermissionAdminView = iRequestPermissionAdminView;
    }

    /**
     * View for the sign-up record screen. It supplies the context and request object and receives
     * progress, onRequestRecordSuccess and requestFinish calls.
     */
    private ExerciseContract.IActivityRecordView mActivityRecordView;

    public void addIActivityRecordView (ExerciseContract.IActivityRecordView iActivityRecordView) {
        mActivityRecordView = iActivityRecordView;
    }

    /**
     * 请求活动报名记录
     */
    public void requestActivityRecord(){
        if (null==mActivityRecordView){
            return;
        }
        IModel model = getModel();
        // Follows the same flow as the activity list: progress is shown on prepare and hidden on
        // finish, the server message is kept for any code, and onRequestRecordSuccess runs only
        // for code 200.
        model.requestActivityRecord(mActivityRecordView.getContext(), mActivityRecordView.getVo(), new NetworkRequestUtil
                .NetworkRequestCallBack<RequestActivityRecordResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (null==mActivityRecordView){
                    return;
                }
                mActivityRecordView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestActivityRecordResult bean, int requestCode) {
                if (null==mActivityRecordView){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else {
                    mMsg = bean.getMessage();
                    if (bean.getCode()==200){
                        mIsSuccess = true;
                        mActivityRecordView.onRequestRecordSuccess(bean);
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (null==mActivityRecordView){
                    return;
                }
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestActivityRecordResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (null==mActivityRecordView){
                    return;
                }
                // Progress is hidden before the message is normalised. Unlike the activity list,
                // only the three-argument requestFinish is called here.
                mActivityRecordView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mActivityRecordView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });

    }

    /**
     * View for the favourite action. It is notified of success with no data, since
     * requestCollectionActivitiesSuccess takes no argument.
     */
    private ExerciseContract.ICollectionActivitiesView mICollectionActivitiesView;

    public void addICollectionActivitiesView (ExerciseContract.ICollectionActivitiesView iCollectionActivitiesView) {
        mICollectionActivitiesView = iCollectionActivitiesView;
    }

    /**
     * 收藏活动
     */
    public void requestAddFavEvent(){
        if (null==mICollectionActivitiesView){
            return;
        }
        IModel model = getModel();
        // Adding a favourite shows no progress indicator: prepare does nothing and finish never
        // calls hideProgress.
        model.requestAddFavEvent(mICollectionActivitiesView.getContext(),
                mICollectionActivitiesView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<RequestCollectionActivitiesResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestCollectionActivitiesResult bean, int requestCode) {
                if (null==mICollectionActivitiesView){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    // The server message is kept only when the code is not 200. On success mMsg
                    // stays null, and requestFinish gets an empty string.
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        mICollectionActivitiesView.requestCollectionActivitiesSuccess();
                    }else {
                        mMsg = bean.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (null==mICollectionActivitiesView){
                    return;
                }
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestCollectionActivitiesResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (null==mICollectionActivitiesView){
                    return;
                }
                if (null==mMsg){
                    mMsg = "";
                }
                mICollectionActivitiesView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });

    }

    /**
     * View for starting an event. It receives requestEventBeginSuccess for two different response
     * codes, with a flag telling them apart.
     */
    private ExerciseContract.IEventBeginView mIEventBeginView;

    public void addIEventBeginView (ExerciseContract.IEventBeginView iEventBeginView) {
        mIEventBeginView = iEventBeginView;
    }

    /**
     * 开始活动
     */
    public void requestEventBegin(){
        if (null==mIEventBeginView){
            return;
        }
        IModel model = getModel();
        // No progress is shown while the start request runs; prepare is empty.
        model.requestEventBegin(mIEventBeginView.getContext(), mIEventBeginView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<ReqEventBeginResult>() {
                    String mMsg;
                    boolean mIsSuccess = false;
                    @Override
                    public void onNetworkRequestPrepare() {

                    }

                    @Override
                    public void onNetworkRequestProgress(int count, int current, int percent) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(ReqEventBeginResult bean, int requestCode) {
                        if (mIEventBeginView==null){
                            return;
                        }
                        if (null==bean){
                            mMsg = "数据处理错误或请求失败!";
                        }else{
                            // The code is read once, and the message is kept for every code before
                            // branching.
                            int code = bean.getCode();
                            mMsg = bean.getMessage();
                            // Codes 200 and 331 both call requestEventBeginSuccess with the server
                            // message, passing true and false respectively. Only 200 sets
                            // mIsSuccess, so for 331 the later requestFinish still reports false.
                            // Any other code only keeps the message.
                            if (200==code){
                                mIsSuccess = true;
                                mIEventBeginView.requestEventBeginSuccess(mMsg,true);
                            }else if (331==code){
                                mIEventBeginView.requestEventBeginSuccess(mMsg,false);
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String errorMsg, int errorCode) {
                        if (mIEventBeginView==null){
                            return;
                        }
                        if (errorCode==-2){
                            mMsg = errorMsg;
                        }else{
                            mMsg = "数据处理错误!";
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(ReqEventBeginResult bean) {

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mIEventBeginView==null){
                            return;
                        }
                        if (null==mMsg){
                            mMsg = "";
                        }
                        // Both success cases reach this call, with the server message still set,
                        // so the view may show that text after requestEventBeginSuccess.
                        mIEventBeginView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
                    }
                });
    }
    /**
     * View for quitting an activity. Only a code-200 reply triggers requestQuitActivitiesSuccess.
     */
    private ExerciseContract.IQuitActivitesView mIQuitActivitesView;

    public void addIQuitActivitesView (ExerciseContract.IQuitActivitesView iQuitActivitesView) {
        mIQuitActivitesView = iQuitActivitesView;
    }

    /**
     * 退出活动
     */
    public void requestQuitActivities(){
        if (null==mIQuitActivitesView){
            return;
        }
        IModel model = getModel();
        // A progress message is shown while the quit request runs. The flag and message follow the
        // activity list rules, with the server message kept for every code.
        model.requestQuitActivities(mIQuitActivitesView.getContext(), mIQuitActivitesView
                .getVo(), new NetworkRequestUtil.NetworkRequestCallBack<ReqQuitActivitiesResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (null==mIQuitActivitesView){
                    return;
                }
                mIQuitActivitesView.showProgress("正在申请退出活动...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(ReqQuitActivitiesResult bean, int requestCode) {
                if (null==mIQuitActivitesView){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else {
                    mMsg = bean.getMessage();
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        mIQuitActivitesView.requestQuitActivitiesSuccess();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (null==mIQuitActivitesView){
                    return;
                }
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(ReqQuitActivitiesResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (null==mIQuitActivitesView){
                    return;
                }
                mIQuitActivitesView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mIQuitActivitesView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }
    /**
     * View for the comment list. It receives the page of comments together with the total page
     * count.
     */
    private ExerciseContract.IEventCommentsListView mIEventCommentsListView;

    public void addIEventCommentsListView (ExerciseContract.IEventCommentsListView iEventCommentsListView) {
        mIEventCommentsListView = iEventCommentsListView;
    }
    /**
     * 请求活动评论列表
     */
    public void requestEventCommentsList(){
        if (null==mIEventCommentsListView){
            return;
        }
        IModel model = getModel();
        // No progress indicator is used for this list. Instead the view gets a separate finish
        // notification before the generic requestFinish.
        model.requestEventCommentsList(mIEventCommentsListView.getContext(), mIEventCommentsListView
                .getVo(), new NetworkRequestUtil
                .NetworkRequestCallBack<ReqEventCommentsListResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(ReqEventCommentsListResult bean, int requestCode) {
                if (mIEventCommentsListView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        // A code-200 response with no data still counts as success and is reported
                        // as a null list with 0 total pages. The view must therefore accept a null
                        // list.
                        ReqEventCommentsListResult.DataBean data = bean.getData();
                        if (null==data){
                            mIEventCommentsListView.onRequestEventCommentsListSuccess(null,0);
                        }else{
                            mIEventCommentsListView.onRequestEventCommentsListSuccess(data.getList(),data.getTotal_page());
                        }
                    }else{
                        // The server message is kept only for non-200 codes, so a successful load
                        // passes an empty message to requestFinish.
                        mMsg = bean.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIEventCommentsListView==null){
                    return;
                }
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(ReqEventCommentsListResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIEventCommentsListView==null){
                    return;
                }
                if (null==mMsg){
                    mMsg = "";
                }
                // onRequestEventCommentsListFinish runs on every finish, success or failure, and
                // always before requestFinish.
                mIEventCommentsListView.onRequestEventCommentsListFinish();
                mIEventCommentsListView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View for the activity detail screen. It receives the whole result bean on success.
     */
    private ExerciseContract.IExerciseDetailView mIExerciseDetailView;

    public void addIExerciseDetailView (ExerciseContract.IExerciseDetailView iExerciseDetailView) {
        mIExerciseDetailView = iExerciseDetailView;
    }

    /**
     * 请求活动详细
     */
    public void requestExerciseDetail(){
        if (null==mIExerciseDetailView){
            return;
        }
        IModel model = getModel();
        // Progress is shown while the detail loads. The server message is kept only when the code
        // is not 200.
        model.requestExerciseDetail(mIExerciseDetailView.getContext(), mIExerciseDetailView.getVo(), new
                NetworkRequestUtil
                        .NetworkRequestCallBack<RequestExerciseDetailResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIExerciseDetailView==null){
                    return;
                }
                mIExerciseDetailView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestExerciseDetailResult bean, int requestCode) {
                if (mIExerciseDetailView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                   if (200==bean.getCode()){
                       mIsSuccess = true;
                       mIExerciseDetailView.onRequestExerciseDetailSuccess(bean);
                   }else{
                       mMsg = bean.getMessage();
                   }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIExerciseDetailView==null){
                    return;
                }
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestExerciseDetailResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIExerciseDetailView==null){
                    return;
                }
                if (null==mMsg){
                    mMsg = "";
                }
                // Progress is hidden after the message is normalised. The order has no effect,
                // because hideProgress does not use the message.
                mIExerciseDetailView.hideProgress();
                mIExerciseDetailView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View for joining an activity. It gets the full join result bean, so any data the server
     * returns on joining reaches the screen.
     */
    private ExerciseContract.IActivityJoinView mIActivityJoinView;

    public void addIActivityJoinView (ExerciseContract.IActivityJoinView iActivityJoinView) {
        mIActivityJoinView = iActivityJoinView;
    }

    /**
     * 参与活动
     */
    public void requestJoinEvent(){
        if (null==mIActivityJoinView){
            return;
        }
        IModel model = getModel();
        // Shows a submitting message while the join request runs, and hides it in finish.
        model.requestJoinEvent(mIActivityJoinView.getContext(), mIActivityJoinView
                .getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestJoinEventResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIActivityJoinView==null){
                    return;
                }
                mIActivityJoinView.showProgress("正在提交...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestJoinEventResult bean, int requestCode) {
                if (null==mIActivityJoinView){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    // On 200 the whole result bean goes to the view. On any other code only the
                    // server message is kept, for requestFinish.
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        mIActivityJoinView.requestActivityJoinSuccess(bean);
                    }else{
                        mMsg = bean.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (null==mIActivityJoinView){
                    return;
                }
                if (-2==errorCode) {
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestJoinEventResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (null==mIActivityJoinView){
                    return;
                }
                mIActivityJoinView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mIActivityJoinView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View that asks for an event sign-in code and receives it as a string.
     */
    private ExerciseContract.IEventSignGetcodeView mIEventSignGetcodeView;

    public void addIEventSignGetcodeView (ExerciseContract.IEventSignGetcodeView iEventSignGetcodeView) {
        mIEventSignGetcodeView = iEventSignGetcodeView;
    }

    /**
     * Unlike most requests, this one reads the vo first and returns silently when it is null. In
     * that case no progress is shown and no view method is called.
     */
    public void requestEventSignGetcode(){
        if (null==mIEventSignGetcodeView){
            return;
        }
        EventSignGetCodeVo vo = mIEventSignGetcodeView.getVo();
        if (null == vo) {
            return;
        }
        IModel model = getModel();
        // The sign flag is taken from the vo and passed as its own argument next to the vo itself,
        // so the model receives both.
        model.requestEventSignGetcode(mIEventSignGetcodeView.getContext(), vo.isSign(), vo, new
                NetworkRequestUtil.NetworkRequestCallBack<RequestEventSignGetcodeResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIEventSignGetcodeView==null){
                    return;
                }
                mIEventSignGetcodeView.showProgress("正在生成签到二维码...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestEventSignGetcodeResult bean, int requestCode) {
                if (mIEventSignGetcodeView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        // With code 200 but no data, the view still gets a success call with an
                        // empty string, so it must handle an empty sign code.
                        RequestEventSignGetcodeResult.DataBean data = bean.getData();
                        if (null==data){
                            mIEventSignGetcodeView.requestEventSignGetcodeSuccess("");
                        }else{
                            mIEventSignGetcodeView.requestEventSignGetcodeSuccess(data.getSign_code());
                        }
                    }else{
                        mMsg = bean.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIEventSignGetcodeView==null){
                    return;
                }
                if (-2==errorCode){
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestEventSignGetcodeResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIEventSignGetcodeView==null){
                    return;
                }
                // Progress shown in prepare is hidden here for every outcome, including errors.
                mIEventSignGetcodeView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mIEventSignGetcodeView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View that submits a sign code. Its outcome arrives only through finish callbacks; no success
     * method is called with data.
     */
    private ExerciseContract.IEventSignCodeView mIEventSignCodeView;
    public void addIEventSignCodeView (ExerciseContract.IEventSignCodeView iEventSignCodeView) {
        mIEventSignCodeView = iEventSignCodeView;
    }

    public void requestEventSignCode(){
        if (null==mIEventSignCodeView){
            return;
        }
        IModel model = getModel();
        // The sign code request shows no progress, and its vo is passed without a null check of
        // its own.
        model.requestEventSignCode(mIEventSignCodeView.getContext(), mIEventSignCodeView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<RequestEventSignCodeResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestEventSignCodeResult bean, int requestCode) {
                if (mIEventSignCodeView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    // The server message is kept for every code, so the view can show the server's
                    // text even when the request counts as success.
                    mMsg = bean.getMessage();
                    // Both code 200 and code 326 set mIsSuccess, so either counts as success; any
                    // other code leaves it false.
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                    }else if (326==bean.getCode()){
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIEventSignCodeView==null){
                    return;
                }
                if (-2==errorCode){
                    mMsg = errorMsg;
                }else {
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestEventSignCodeResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIEventSignCodeView==null){
                    return;
                }
                if (null==mMsg){
                    mMsg = "";
                }
                // requestEventSignCodeFinish is this request's only result callback. It gets the
                // flag before the generic requestFinish.
                mIEventSignCodeView.requestEventSignCodeFinish(mIsSuccess);
                mIEventSignCodeView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View for ending an event. It is notified through requestEventEndSuccess, which takes no
     * argument.
     */
    private ExerciseContract.IEventEndView mIEventEndView;

    public void addIEventEndView (ExerciseContract.IEventEndView iEventEndView) {
        mIEventEndView = iEventEndView;
    }

    /**
     * 结束活动
     */
    public void requestEventEnd(){
        if (null==mIEventEndView){
            return;
        }
        IModel model = getModel();
        // No progress is shown. The null, 200 and other-code cases form one else-if chain: success
        // calls requestEventEndSuccess and leaves mMsg null, while other codes keep the server
        // message.
        model.requestEventEnd(mIEventEndView.getContext(), mIEventEndView.getVo(), new
                NetworkRequestUtil.NetworkRequestCallBack<RequestEventEndResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestEventEndResult bean, int requestCode) {
                if (mIEventEndView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else if (200==bean.getCode()){
                    mIsSuccess = true;
                    mIEventEndView.requestEventEndSuccess();
                }else{
                    mMsg = bean.getMessage();
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIEventEndView==null){
                    return;
                }
                if (-2==errorCode){
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestEventEndResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIEventEndView==null){
                    return;
                }
                if (null==mMsg){
                    mMsg = "";
                }
                mIEventEndView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    private ExerciseContract.IGetEventReviewView mIGetEventReviewView;

    public void addIGetEventReviewView (ExerciseContract.IGetEventReviewView iGetEventReviewView) {
        mIGetEventReviewView = iGetEventReviewView;
    }

    /**
     * View for the activity type list. It receives the whole result bean on code 200.
     */
    private ExerciseContract.IActivityTypeListView mIActivityTypeListView;

    public void addIActivityTypeListView (ExerciseContract.IActivityTypeListView iActivityTypeListView) {
        mIActivityTypeListView = iActivityTypeListView;
    }

    /**
     * 获取活动类型列表
     */
    public void requestGetEventTypeList(){
        if (null==mIActivityTypeListView){
            return;
        }
        IModel model = getModel();
        // Progress is shown while the type list loads. The message is kept for every code, and the
        // bean reaches onRequestActivityTypeListSuccess only on 200.
        model.requestGetEventTypeList(mIActivityTypeListView.getContext(), mIActivityTypeListView
                .getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestActivityTypeListResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIActivityTypeListView==null){
                    return;
                }
                mIActivityTypeListView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestActivityTypeListResult bean, int requestCode) {
                if (mIActivityTypeListView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else {
                    mMsg = bean.getMessage();
                    if (bean.getCode()==200){
                        mIsSuccess = true;
                        mIActivityTypeListView.onRequestActivityTypeListSuccess(bean);
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIActivityTypeListView==null){
                    return;
                }
                if (-2==errorCode){
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestActivityTypeListResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIActivityTypeListView==null){
                    return;
                }
                mIActivityTypeListView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mIActivityTypeListView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View for the area list. It receives the whole result bean on code 200.
     */
    private ExerciseContract.IAreaListView mIAreaListView;

    public void addIAreaListView (ExerciseContract.IAreaListView iAreaListView) {
        mIAreaListView = iAreaListView;
    }

    /**
     * 请求版区列表
     */
    public void requestGetAreaList(){
        if (null==mIAreaListView){
            return;
        }
        IModel model = getModel();
        // Same flow as the type list: a progress message, the server message kept for every code,
        // and onRequestAreaListSuccess only on 200.
        model.requestGetAreaList(mIAreaListView.getContext(), mIAreaListView.getVo(), new
                NetworkRequestUtil.NetworkRequestCallBack<RequestAreaListResult>() {
            String mMsg;
            boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIAreaListView==null){
                    return;
                }
                mIAreaListView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestAreaListResult bean, int requestCode) {
                if (mIAreaListView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else {
                    mMsg = bean.getMessage();
                    if (bean.getCode()==200){
                        mIsSuccess = true;
                        mIAreaListView.onRequestAreaListSuccess(bean);
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIAreaListView==null){
                    return;
                }
                if (-2==errorCode){
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestAreaListResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIAreaListView==null){
                    return;
                }
                mIAreaListView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mIAreaListView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    /**
     * View for writing an activity comment. requestUpload also reads it, taking its context, vo
     * and toast methods from here.
     */
    private ExerciseContract.IEventCommentsView mIEventCommentsView;

    public void addIEventCommentsView (ExerciseContract.IEventCommentsView iEventCommentsView) {
        mIEventCommentsView = iEventCommentsView;
    }

    /**
     * 提交活动评论
     */
    public void requestEventComments(){
        if (null==mIEventCommentsView){
            return;
        }
        // The vo is read once, checked, and the same object is passed to the model. A null vo
        // returns silently, without a toast.
        EventCommentsVo vo = mIEventCommentsView.getVo();
        if (null == vo) {
            return;
        }
        // TextUtils.isEmpty treats both null and an empty string as missing. Either stops the
        // request before any network call and shows a toast asking for the user's impressions, and
        // no requestFinish follows.
        String comments = vo.getComments();
        if (TextUtils.isEmpty(comments)) {
            mIEventCommentsView.showToast("请填写参加本次活动的感想!");
            return;
        }
        IModel model = getModel();
        model.requestEventComments(mIEventCommentsView.getContext(), vo, new NetworkRequestUtil
                .NetworkRequestCallBack<RequestEventCommentsResult>() {
            String mMsg;
            // mIsSuccess is private here but, as in the other callbacks, it belongs only to this
            // one request.
            private boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIEventCommentsView==null){
                    return;
                }
                mIEventCommentsView.showProgress("正在提交...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestEventCommentsResult bean, int requestCode) {
                if (mIEventCommentsView==null){
                    return;
                }
                if (null==bean){
                    mMsg = "数据处理错误或请求失败!";
                }else {
                    // The message is kept for every code, and only 200 calls
                    // requestEventCommentsSuccess.
                    mMsg = bean.getMessage();
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        mIEventCommentsView.requestEventCommentsSuccess();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIEventCommentsView==null){
                    return;
                }
                if (-2==errorCode){
                    mMsg = errorMsg;
                }else{
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestEventCommentsResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIEventCommentsView==null){
                    return;
                }
                mIEventCommentsView.hideProgress();
                if (null==mMsg){
                    mMsg = "";
                }
                mIEventCommentsView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
            }
        });
    }

    private ExerciseContract.IReleaseEventReviewView mIReleaseEventReviewView;

    public void addIReleaseEventReviewView (ExerciseContract.IReleaseEventReviewView iReleaseEventReviewView) {
        mIReleaseEventReviewView = iReleaseEventReviewView;
    }

    /**
     * 活动图片上传
     */
    public void requestUpload(List<UploadVo> list){
        // The upload depends on the comment view: it needs that view, its vo and non-empty comment
        // text, the same checks requestEventComments makes. An upload therefore never starts for a
        // comment that would then be rejected.
        if (null==mIEventCommentsView){
            return;
        }
        EventCommentsVo _eventCommentsVo = mIEventCommentsView.getVo();
        if (null == _eventCommentsVo) {
            return;
        }
        String comments = _eventCommentsVo.getComments();
        if (TextUtils.isEmpty(comments)) {
            mIEventCommentsView.showToast("请填写参加本次活动的感想!");
            return;
        }
        // A null or empty image list returns silently, with no toast and no comment submission. A
        // comment without images is sent only through a direct call to requestEventComments.
        if (null==list){
            return;
        }
        if (list.size()<=0){
            return;
        }
        IModel model = getModel();
        // This callback reports problems with toasts instead of requestFinish and keeps no message
        // field; only the success flag is carried to finish.
        model.requestUpload(mIEventCommentsView.getContext(), list, new
                NetworkRequestUtil.NetworkRequestCallBack<RequestUploadResult>() {
            private boolean mIsSuccess = false;
            @Override
            public void onNetworkRequestPrepare() {
                if (mIEventCommentsView==null){
                    return;
                }
                mIEventCommentsView.showProgress("正在上传图片...");
            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestUploadResult bean, int requestCode) {
                if (mIEventCommentsView==null){
                    return;
                }
                if (null==bean){
                    mIEventCommentsView.showToast("上传图片失败!");
                }else {
                    // On 200, the image ids from the response are stored on the vo read at the
                    // start of requestUpload. If data is null the upload still counts as success,
                    // and the comment goes out without ids being set here.
                    if (200==bean.getCode()){
                        mIsSuccess = true;
                        RequestUploadResult.DataBean data = bean.getData();
                        if (data!=null){
                            _eventCommentsVo.setImgIdList(data.getImg_id());
                        }
                    }else {
                        // Concatenating with an empty string makes a null server message show as
                        // the text null instead of throwing.
                        mIEventCommentsView.showToast(""+bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errorMsg, int errorCode) {
                if (mIEventCommentsView==null){
                    return;
                }
                // The -2 rule matches the other requests, but the text goes straight into a toast.
                // Any other error code shows a fixed upload-failed toast.
                if (-2==errorCode){
                    mIEventCommentsView.showToast(""+errorMsg);
                }else {
                    mIEventCommentsView.showToast("上传图片失败!");
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestUploadResult bean) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIEventCommentsView==null){
                    return;
                }
                // Progress is hidden before the chained request, which then shows its own
                // submitting message.
                mIEventCommentsView.hideProgress();
                // Only a successful upload chains into requestEventComments. That method reads the
                // vo from the view again, so the stored image ids reach the comment request only
                // if getVo returns this same object.
                if (mIsSuccess){
                    //图片上传成功后发送评论
                    requestEventComments();
                }
            }
        });

    }

    /**
     * 我的活动列表
     */
    private ExerciseContract.IMyExerciseView mIMyExerciseView;
    /**
     * Registers the view for the user's own activity list; requestMyEventList does nothing without
     * it.
     */
    public void addIMyExerciseView (ExerciseContract.IMyExerciseView iMyExerciseView) {
        mIMyExerciseView = iMyExerciseView;
    }

    /**
     * Uses the same result type and flow as requestActivityList but reports to the my-activities
     * view. It also calls only the three-argument requestFinish.
     */
    public void requestMyEventList(){
        if (null==mIMyExerciseView){
            return;
        }
        IModel model = getModel();
        model.requestMyEventList(mIMyExerciseView.getContext(), mIMyExerciseView.getVo(), new
                NetworkRequestUtil.NetworkRequestCallBack<RequestActivityListResult>() {
                    String mMsg;
                    boolean mIsSuccess = false;
                    @Override
                    public void onNetworkRequestPrepare() {
                        if (null==mIMyExerciseView){
                            return;
                        }
                        mIMyExerciseView.showProgress("正在加载...");
                    }

                    @Override
                    public void onNetworkRequestProgress(int count, int current, int percent) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(RequestActivityListResult bean, int requestCode) {
                        if (null==mIMyExerciseView){
                            return;
                        }
                        if (null==bean){
                            mMsg = "数据处理错误或请求失败!";
                        }else{
                            mMsg = bean.getMessage();
                            // Only code 200 passes the bean to the view. The message is kept
                            // whatever the code.
                            if (bean.getCode()==200){
                                mIsSuccess = true;
                                mIMyExerciseView.requestActivityListSuccess(bean);
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String errorMsg, int errorCode) {
                        if (mIMyExerciseView==null){
                            return;
                        }
                        if (-2==errorCode){
                            mMsg = errorMsg;
                        }else{
                            mMsg = "数据处理错误!";
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(RequestActivityListResult bean) {

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mIMyExerciseView==null){
                            return;
                        }
                        mIMyExerciseView.hideProgress();
                        if (null==mMsg){
                            mMsg = "";
                        }
                        mIMyExerciseView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
                    }
                });
    }

    /**
     * 申请社会工作者
     */
    private ExerciseContract.IApplySocialWorkerView mIApplySocialWorkerView;

    /**
     * Registers the view for the social worker application, which is the only view that also
     * receives the raw result code.
     */
    public void addIApplySocialWorkerView(ExerciseContract.IApplySocialWorkerView ApplySocialWorkerView){
        mIApplySocialWorkerView = ApplySocialWorkerView;
    }

    public void requestApplySocialWorker(){
        if (null==mIApplySocialWorkerView){
            return;
        }
        // Goes through Model.getInstance() directly, which is the same object getModel returns.
        Model.getInstance().requestApplySocialWorker(mIApplySocialWorkerView.getContext(),
                mIApplySocialWorkerView.getVo(), new NetworkRequestUtil
                        .NetworkRequestCallBack<BaseResult>() {
                    // mResultCode keeps the response code as text for the view. It stays null when
                    // the bean is null or when the error handler ran instead of the success
                    // handler.
                    private String mResultCode;
                    String mMsg;
                    boolean mIsSuccess = false;
                    @Override
                    public void onNetworkRequestPrepare() {
                        if (null==mIApplySocialWorkerView){
                            return;
                        }
                        mIApplySocialWorkerView.showProgress("正在申请...");
                    }

                    @Override
                    public void onNetworkRequestProgress(int count, int current, int percent) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(BaseResult bean, int requestCode) {
                        if (null==mIApplySocialWorkerView){
                            return;
                        }
                        if (null==bean){
                            mMsg = "数据处理错误或请求失败!";
                        }else{
                            // The code is converted to a string before the 200 check, so every
                            // non-null response sets it, success or not; code 200, for example,
                            // becomes the text 200.
                            mResultCode = ""+bean.getCode();
                            // Only a 200 reply calls requestSuccess. Other codes keep the server
                            // message, so on success requestFinish gets an empty message.
                            if (200==bean.getCode()){
                                mIsSuccess = true;
                                mIApplySocialWorkerView.requestSuccess();
                            }else{
                                mMsg = bean.getMessage();
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String errorMsg, int errorCode) {
                        if (null==mIApplySocialWorkerView){
                            return;
                        }
                        if (-2==errorCode){
                            mMsg = errorMsg;
                        }else{
                            mMsg = "数据处理错误!";
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(BaseResult bean) {

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (null==mIApplySocialWorkerView){
                            return;
                        }
                        // Finish calls the view in a fixed order: hide progress, the no-argument
                        // requestFinish, resultCode with the code string (which may be null), then
                        // the three-argument requestFinish.
                        mIApplySocialWorkerView.hideProgress();
                        mIApplySocialWorkerView.requestFinish();
                        if (null==mMsg){
                            mMsg = "";
                        }
                        mIApplySocialWorkerView.resultCode(mResultCode);
                        mIApplySocialWorkerView.requestFinish(mIsSuccess,ConstantUtil.isShowDialog(mMsg),mMsg);
                    }
                });
    }

}
