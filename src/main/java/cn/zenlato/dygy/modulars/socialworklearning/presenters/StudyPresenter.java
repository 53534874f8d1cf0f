/*
 * Connects seven study screens to the study model. Each request method takes the context and value
 * object from its registered view and calls the matching model method. It then turns the network
 * callbacks into showProgress, requestSuccess and requestFinish calls on that view. View
 * references are set through the add methods and cleared together in onDestroyView. Every callback
 * re-reads its view field and returns early once it is null, so a reply arriving after destruction
 * is dropped. Each request gets its own anonymous callback with a success flag and a message,
 * filled in by the success or error handler and reported by the finish handler.
 */
package cn.zenlato.dygy.modulars.socialworklearning.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.socialworklearning.contracts.SocialWorkLearningContract;
import cn.zenlato.dygy.modulars.socialworklearning.models.IStudyModel;
import cn.zenlato.dygy.modulars.socialworklearning.models.impl.StudyModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.LearningHoursResult;
import cn.zenlato.dygy.mvpbean.StudyListResult;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.mvpbean.results.StudyDetailResult;
import cn.zenlato.dygy.util.ConstantUtil;

public class StudyPresenter implements IBasePresenter<IStudyModel> {

    /**
     * One slot per screen type; each add method replaces the previous view of that type, so only
     * the most recently added view of a type receives results.
     */
    private SocialWorkLearningContract.IStudyListView mIStudyListView;
    private SocialWorkLearningContract.IStudyRecordView mIStudyRecordView;
    private SocialWorkLearningContract.IStudyDetailView mIStudyDetailView;
    private SocialWorkLearningContract.StudyEnrollView mEnrollView;
    private SocialWorkLearningContract.ILearningHoursView mLearningHoursView;
    private SocialWorkLearningContract.StartStudyView mStartStudyView;
    private SocialWorkLearningContract.EndStudyView mEndStudyView;


    /**
     * Created on first use by getModel and reused for every later request.
     */
    private IStudyModel mIStudyModel;

    @Override
    public IStudyModel getModel() {
        if(mIStudyModel == null){
            mIStudyModel = new StudyModel();
        }
        return mIStudyModel;
    }

    /**
     * Clears all view slots at once; requests already running still go on in the model, but their
     * callbacks then find a null view and return without touching any screen.
     */
    @Override
    public void onDestroyView() {
        mIStudyListView = null;
        mIStudyRecordView = null;
        mIStudyDetailView = null;
        mEnrollView = null;
        mLearningHoursView = null;
        mStartStudyView = null;
        mEndStudyView = null;
    }

    public void addStudyListView(SocialWorkLearningContract.IStudyListView view){
        mIStudyListView = view;
    }

    public void addIStudyRecordView(SocialWorkLearningContract.IStudyRecordView view){
        mIStudyRecordView = view;
    }

    public void addIStudyDetailView(SocialWorkLearningContract.IStudyDetailView view){
        mIStudyDetailView = view;
    }

    public void addEnrollView(SocialWorkLearningContract.StudyEnrollView view){
        mEnrollView = view;
    }

    public void addLearningHoursView(SocialWorkLearningContract.ILearningHoursView view){
        mLearningHoursView = view;
    }

    public void addStartStudyView(SocialWorkLearningContract.StartStudyView view){
        mStartStudyView = view;
    }
    public void addEndStudyView(SocialWorkLearningContract.EndStudyView view){
        mEndStudyView = view;
    }

    /**
     * Does nothing unless a list view is registered; the view supplies both the context and the
     * filter object that the model sends as the list query.
     */
    public void requestStudyList(){
        if(mIStudyListView == null){
            return;
        }
        getModel().requestStudyList(mIStudyListView.getContext(), mIStudyListView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<StudyListResult>() {
            // Per-request result state: mIsSuccess stays false unless a reply with code 200
            // arrives, and mMsg stays null on that success path, because only the failure branches
            // write a message.
            private boolean mIsSuccess = false;
            private String mMsg;
            @Override
            public void onNetworkRequestPrepare() {
                if(mIStudyListView == null){
                    return;
                }
                mIStudyListView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestSuccess(StudyListResult obj, int partFlag) {
                if(mIStudyListView == null){
                    return;
                }

                // Three outcomes: a null result stores a fixed failure text, code 200 delivers the
                // data, and any other code keeps the server's message; e.g. code 500 with message
                // "x" ends in requestFinish(false, ..., "x").
                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else if(200 == obj.getCode()){
                    mIsSuccess = true;
                    StudyListResult.DataBean data = obj.getData();
                    // A 200 reply without a data block still counts as success and gives the view
                    // a null list with zero pages, so the view has to accept a null list.
                    if(data == null){
                        mIStudyListView.requestSuccess(null,0);
                    }else{
                        mIStudyListView.requestSuccess(data.getStudy_list(),data.getTotal_page());
                    }

                }else{
                    mMsg = obj.getMessage();
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mIStudyListView == null){
                    return;
                }

                // Only error code -2 passes the helper's own error text on to the view; every
                // other code is replaced with a fixed message, so the raw text for those codes
                // never reaches the screen.
                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            // Hides the progress indicator before reporting, and runs for success and failure
            // alike, so each request the helper finishes produces one requestFinish call while the
            // view is still registered.
            @Override
            public void onNetworkRequestFinish() {
                if(mIStudyListView == null){
                    return;
                }

                mIStudyListView.hideProgress();
                // Turns a null message into an empty string so the view never receives null; e.g.
                // a successful load with 3 pages gives requestSuccess(list, 3) and then
                // requestFinish(true, isShowDialog(""), "").
                if(TextUtils.isEmpty(mMsg)){
                    mMsg = "";
                }
                mIStudyListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(StudyListResult obj) {

            }
        });
    }

    /**
     * Same flow as the list request, but driven by the record view and its page number, reported
     * with the same list result type.
     */
    public void requestStudyRecord(){
        if(mIStudyRecordView == null){
            return;
        }
        getModel().requestStudyRecord(mIStudyRecordView.getContext(), mIStudyRecordView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<StudyListResult>() {
            boolean mIsSuccess = false;
            String mMsg;
            @Override
            public void onNetworkRequestPrepare() {
                if(mIStudyRecordView == null){
                    return;
                }
                mIStudyRecordView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestSuccess(StudyListResult obj, int partFlag) {
                if(mIStudyRecordView == null){
                    return;
                }

                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else if(200 == obj.getCode()){
                    mIsSuccess = true;
                    StudyListResult.DataBean data = obj.getData();
                    if(data == null){
                        mIStudyRecordView.requestSuccess(null,0);
                    }else{
                        mIStudyRecordView.requestSuccess(data.getStudy_list(),data.getTotal_page());
                    }

                }else{
                    mMsg = obj.getMessage();
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mIStudyRecordView == null){
                    return;
                }

                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if(mIStudyRecordView == null){
                    return;
                }

                mIStudyRecordView.hideProgress();
                if(TextUtils.isEmpty(mMsg)){
                    mMsg = "";
                }
                mIStudyRecordView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(StudyListResult obj) {

            }
        });
    }

    /**
     * On code 200 the whole data object is passed to the view without a null check, unlike the
     * list requests, which handle a missing data block themselves.
     */
    public void requestStudyDetail(){
        if(mIStudyDetailView == null){
            return;
        }
        getModel().requestStudyDetail(mIStudyDetailView.getContext(), mIStudyDetailView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<StudyDetailResult>() {
            boolean mIsSuccess = false;
            String mMsg;
            @Override
            public void onNetworkRequestPrepare() {
                if(mIStudyDetailView == null){
                    return;
                }
                mIStudyDetailView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestSuccess(StudyDetailResult obj, int partFlag) {
                if(mIStudyDetailView == null){
                    return;
                }

                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else if(200 == obj.getCode()){
                    mIsSuccess = true;
                    mIStudyDetailView.requestSuccess(obj.getData());
                }else{
                    mMsg = obj.getMessage();
                }

            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mIStudyDetailView == null){
                    return;
                }

                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if(mIStudyDetailView == null){
                    return;
                }

                mIStudyDetailView.hideProgress();
                if(TextUtils.isEmpty(mMsg)){
                    mMsg = "";
                }
                mIStudyDetailView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(StudyDetailResult obj) {

            }
        });

    }

    /**
     * Unlike the other requests, enrolling never shows or hides a progress indicator: prepare is
     * empty and finish only reports the outcome.
     */
    public void requestEnroll(){
        if(mEnrollView == null){
            return;
        }
        getModel().requestEnroll(mEnrollView.getContext(), mEnrollView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestSuccess(BaseResult obj, int partFlag) {
                if(mEnrollView == null){
                    return;
                }
                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else {
                    // The server message is kept for every non-null reply, including code 200, so
                    // a successful enroll can still carry text to the view; only code 200 sets the
                    // success flag.
                    mMsg = obj.getMessage();
                    if(200 == obj.getCode()){
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mEnrollView == null){
                    return;
                }
                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if(mEnrollView == null){
                    return;
                }

                // Checks for null only, not empty; an empty server message is passed on unchanged,
                // which gives the same result as the empty-string default.
                if(mMsg == null){
                    mMsg = "";
                }
                mEnrollView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult obj) {

            }
        });
    }

    /**
     * Loads the learning-hour totals; the value object is a plain BaseVo, of which the model sends
     * only the sign.
     */
    public void requestLearningHours(){
        if(mLearningHoursView == null){
            return;
        }
        getModel().requestLearningHours(mLearningHoursView.getContext(), mLearningHoursView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<LearningHoursResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                if(mLearningHoursView == null){
                    return;
                }
                mLearningHoursView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestSuccess(LearningHoursResult obj, int partFlag) {
                if(mLearningHoursView == null){
                    return;
                }

                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else if(200 == obj.getCode()){
                    mIsSuccess = true;
                    LearningHoursResult.DataBean data = obj.getData();
                    // A missing data block still counts as success and gives the view a null study
                    // value and an empty total string.
                    if(data == null){
                        mLearningHoursView.requestSuccess(null,"");
                    }else{
                        // The total spent time becomes a string by concatenation with an empty
                        // string, so a value of 12 reaches the view as "12".
                        mLearningHoursView.requestSuccess(data.getStudy(),data.getStudy_total_spent_time()+"");
                    }

                }else{
                    mMsg = obj.getMessage();
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mLearningHoursView == null){
                    return;
                }
                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if(mLearningHoursView == null){
                    return;
                }
                mLearningHoursView.hideProgress();
                if(mMsg == null){
                    mMsg = "";
                }
                mLearningHoursView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(LearningHoursResult obj) {

            }
        });
    }

    /**
     * Reports the start of a study session with the enroll request's message and flag handling,
     * but it also shows progress in prepare and hides it in finish.
     */
    public void requestStartStudy(){
        if(mStartStudyView == null){
            return;
        }
        getModel().requestStartStudy(mStartStudyView.getContext(), mStartStudyView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                if(mStartStudyView == null){
                    return;
                }
                mStartStudyView.showProgress("正在请求...");
            }

            @Override
            public void onNetworkRequestSuccess(BaseResult obj, int partFlag) {
                if(mStartStudyView == null){
                    return;
                }

                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    mMsg = obj.getMessage();
                    if(200 == obj.getCode()){
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mStartStudyView == null){
                    return;
                }
                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if(mStartStudyView == null){
                    return;
                }
                mStartStudyView.hideProgress();
                if(mMsg == null){
                    mMsg = "";
                }
                mStartStudyView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult obj) {

            }
        });
    }

    /**
     * Ends a study session with the same handling as requestStartStudy, using the end view and the
     * model's end action.
     */
    public void requestEndStudy(){
        if(mEndStudyView == null){
            return;
        }
        getModel().requestEndStudy(mEndStudyView.getContext(), mEndStudyView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                if(mEndStudyView == null){
                    return;
                }
                mEndStudyView.showProgress("正在请求...");
            }

            @Override
            public void onNetworkRequestSuccess(BaseResult obj, int partFlag) {
                if(mEndStudyView == null){
                    return;
                }

                if(obj == null){
                    mMsg = "数据处理错误或请求失败!";
                }else{
                    mMsg = obj.getMessage();
                    if(200 == obj.getCode()){
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int errCode) {
                if(mEndStudyView == null){
                    return;
                }
                if(errCode != -2){
                    mMsg = "数据处理错误!";
                }else{
                    mMsg = errMsg;
                }
            }

            @Override
            public void onNetworkRequestProgress(int lenght, int current, int flag) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if(mEndStudyView == null){
                    return;
                }
                mEndStudyView.hideProgress();
                if(mMsg == null){
                    mMsg = "";
                }
                mEndStudyView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult obj) {

            }
        });
    }
}
