/*
 * Drives two user-profile requests, submitting edited profile details and fetching current profile
 * data, each reporting to its own attached view through the Model singleton. The add methods
 * return this so both views can be attached in one chained call, and destoryViews clears both;
 * each anonymous callback rechecks its view before touching it. Per request, the success or error
 * handler records a flag and message that the finish handler passes to the view through
 * requestFinish.
 */
package cn.zenlato.dygy.modulars.userinfo.presenters;

import cn.zenlato.dygy.modulars.bases.presenters.IPresenter;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.RequestEditUserInfoResult;
import cn.zenlato.dygy.mvpbean.RequestGetUserInfoResult;
import cn.zenlato.dygy.mvpmodel.IModel;
import cn.zenlato.dygy.mvpmodel.Model;
import cn.zenlato.dygy.util.ConstantUtil;

public class UserInfoPresenter implements IPresenter {
    private UserinfoContract.IEditUserInfoView iEditUserInfoView;
    private UserinfoContract.IGetUserInfoView iGetUserInfoView;

    /**
     * Returns the presenter itself, e.g. new
     * UserInfoPresenter().addIEditUserInfoView(a).addIGetUserInfoView(b).
     */
    public UserInfoPresenter addIEditUserInfoView(UserinfoContract.IEditUserInfoView iEditUserInfoView) {
        this.iEditUserInfoView = iEditUserInfoView;
        return this;
    }

    public UserInfoPresenter addIGetUserInfoView(UserinfoContract.IGetUserInfoView iGetUserInfoView) {
        this.iGetUserInfoView = iGetUserInfoView;
        return this;
    }

    @Override
    public IModel getModel() {
        return Model.getInstance();
    }

    @Override
    public void destoryViews() {
        // Clearing both views makes every pending callback step that touches a view return early
        // from then on.
        iEditUserInfoView = null;
        iGetUserInfoView = null;
    }

    /**
     * 提交个人信息修改
     */
    public void requestEditUserInfo() {
        if (iEditUserInfoView == null) {
            return;
        }

        // No field check happens here: whatever getVo returns is passed on as is.
        getModel().requestEditUserInfo(iEditUserInfoView.getContext(),
                iEditUserInfoView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestEditUserInfoResult>() {
                    // Flag and message for this single submission, filled by the success or error
                    // handler and read by the finish handler.
                    boolean mIsSuccess = false;
                    String mMsg;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (iEditUserInfoView == null) {
                            return;
                        }
                        iEditUserInfoView.showProgress("正在提交修改...");
                    }

                    @Override
                    public void onNetworkRequestSuccess(RequestEditUserInfoResult requestUpdateUserInfoResult, int tag) {
                        if (iEditUserInfoView == null) {
                            return;
                        }
                        if (requestUpdateUserInfoResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                        } else {
                            mMsg = requestUpdateUserInfoResult.getMessage();
                            // Only code 200 is success; the server message is kept either way.
                            if (200 == requestUpdateUserInfoResult.getCode()) {
                                mIsSuccess = true;
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String error, int tag) {
                        if (iEditUserInfoView == null) {
                            return;
                        }
                        // Tag -2 passes the error text through; any other tag becomes the generic
                        // message.
                        if (-2 == tag) {
                            mMsg = error;
                        } else {
                            mMsg = "数据处理错误!";
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(RequestEditUserInfoResult requestUpdateUserInfoResult) {

                    }

                    @Override
                    public void onNetworkRequestProgress(int bytesWritten, int totalSize, int currentRetry) {

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (iEditUserInfoView == null) {
                            return;
                        }
                        // The edit request shows and hides its dialog unconditionally, unlike the
                        // fetch request, which asks the view first.
                        iEditUserInfoView.hideProgress();

                        if (mMsg == null) {
                            mMsg = "";
                        }
                        iEditUserInfoView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public void requestGetUserInfo() {
        if (iGetUserInfoView == null) {
            return;
        }

        // Unlike the edit request, fetching needs both a context and a value object; without
        // either, nothing is sent and the view gets no callback.
        if (iGetUserInfoView.getContext() == null || iGetUserInfoView.getVo() == null) {
            return;
        }

        getModel().requestGetUserInfo(iGetUserInfoView.getContext(),
                iGetUserInfoView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestGetUserInfoResult>() {
                    boolean mIsSuccess = false;
                    String mMsg;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (iGetUserInfoView == null) {
                            return;
                        }
                        // The progress dialog is shown and hidden only when isShowProgressDialog
                        // returns true, so the view can fetch without a dialog.
                        if (iGetUserInfoView.isShowProgressDialog()) {
                            iGetUserInfoView.showProgress("正在获取用户信息...");
                        }
                    }

                    @Override
                    public void onNetworkRequestSuccess(RequestGetUserInfoResult requestUpdateUserInfoResult, int tag) {
                        if (iGetUserInfoView == null) {
                            return;
                        }
                        // Here the message is kept only for a non-200 result; on success the full
                        // result goes to onRequestGetUserInfoSuccess and mMsg stays null, later
                        // empty, so the final report carries no text.
                        if (requestUpdateUserInfoResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                        } else if (200 == requestUpdateUserInfoResult.getCode()) {

                            mIsSuccess = true;
                            iGetUserInfoView.onRequestGetUserInfoSuccess(requestUpdateUserInfoResult);
                        } else {
                            mMsg = requestUpdateUserInfoResult.getMessage();
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String error, int tag) {
                        if (iGetUserInfoView == null) {
                            return;
                        }

                        if (-2 == tag) {
                            mMsg = error;
                        } else {
                            mMsg = "数据处理错误!";
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(RequestGetUserInfoResult requestUpdateUserInfoResult) {

                    }

                    @Override
                    public void onNetworkRequestProgress(int bytesWritten, int totalSize, int currentRetry) {

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (iGetUserInfoView == null) {
                            return;
                        }
                        if (iGetUserInfoView.isShowProgressDialog()) {
                            iGetUserInfoView.hideProgress();
                        }

                        // A null message becomes empty before it reaches isShowDialog and
                        // requestFinish.
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        // The no-argument requestFinish comes first and runs on every finish,
                        // success or not, followed by the overload carrying the flag, dialog
                        // choice and message.
                        iGetUserInfoView.requestFinish();
                        iGetUserInfoView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });
    }
}
