/*
 * Sends the two feedback requests, loading the feedback list and submitting new feedback, and
 * reports each result back to a view attached beforehand. Each view is stored by its add method
 * and read again inside every network callback, so calling destoryViews mid-request makes later
 * callbacks return without touching the screen. Each request builds its own anonymous callback
 * holding a message and a success flag. The success and error handlers fill these in, and the
 * finish handler turns them into one requestFinish call after hiding the progress indicator.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IPresenter;
import cn.zenlato.dygy.modulars.other.contracts.IFeedbackListView;
import cn.zenlato.dygy.modulars.other.contracts.IFeedbackView;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.FeedbackVo;
import cn.zenlato.dygy.mvpbean.RequestFeedbackListResult;
import cn.zenlato.dygy.mvpbean.RequestFeedbackResult;
import cn.zenlato.dygy.mvpmodel.IModel;
import cn.zenlato.dygy.mvpmodel.Model;
import cn.zenlato.dygy.util.ConstantUtil;

/**
 * 功能: 数据反馈
 */

public class FeedbackPresenter implements IPresenter {

    /**
     * Set by addFeedbackListView and nulled by destoryViews; the callbacks read this field each
     * time instead of holding a copy, so a view detached during a request is skipped.
     */
    private IFeedbackListView mIFeedbackListView; // 反馈列表数据接口

    private IFeedbackView mIFeedbackView; // 反馈数据接口

    public void addFeedbackListView(IFeedbackListView IFeedbackListView) {
        this.mIFeedbackListView = IFeedbackListView;
    }

    public void addFeedbackView(IFeedbackView IFeedbackView) {
        this.mIFeedbackView = IFeedbackView;
    }

    @Override
    public IModel getModel() {
        // Returns the shared Model singleton on every call rather than caching it, so destoryViews
        // has no model of its own to release.
        return Model.getInstance();
    }

    @Override
    public void destoryViews() {
        // Nulling both views is what makes each callback's null check return early; a response
        // that arrives later changes nothing on screen.
        mIFeedbackListView = null;
        mIFeedbackView = null;
    }

    /**
     * 请求反馈列表数据
     */
    public void requestFeedbacklList() {
        if (mIFeedbackListView == null) {
            return;
        }
        // The view supplies both the Context and the request parameters; a fresh callback object
        // per call keeps mMsg and mIsSuccess from carrying over between two requests.
        getModel().requestFeedbacklList(mIFeedbackListView.getContext(), mIFeedbackListView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestFeedbackListResult>() {
            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIFeedbackListView == null) {
                    return;
                }
                mIFeedbackListView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestSuccess(RequestFeedbackListResult result, int flag) {
                if (mIFeedbackListView == null) {
                    return;
                }
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // The server message is kept even on code 200, so a success reply can still
                    // pass text to requestFinish; any other code leaves mIsSuccess false and never
                    // calls requestSuccess.
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        RequestFeedbackListResult.DataBean data = result.getData();
                        // A 200 reply with no data body still reaches the view, as
                        // requestSuccess(null).
                        mIFeedbackListView.requestSuccess(data == null ? null : data.getFeedback_list());
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int code) {
                if (mIFeedbackListView == null) {
                    return;
                }
                // Only error code -2 lets the supplied error text through; any other code, for
                // example 500, is replaced with the generic processing-error message.
                if (code != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = error;
                }
            }

            @Override
            public void onNetworkRequestProgress(int bytesWritten, int totalSize, int flag) {
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIFeedbackListView == null) {
                    return;
                }
                mIFeedbackListView.hideProgress();
                // Turning null into an empty string means requestFinish never gets a null message,
                // e.g. after a 200 reply whose message field is absent.
                if (mMsg == null) {
                    mMsg = "";
                }
                // Reports the flag and message that the success or error handler stored earlier on
                // this same callback object; with neither having run, that is false and an empty
                // message.
                mIFeedbackListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(RequestFeedbackListResult result) {
            }
        });
    }

    /**
     * 请求反馈
     */
    public void requestFeedback() {
        if (mIFeedbackView == null) {
            return;
        }
        // A null parameter object ends the call silently, with no toast and no request.
        FeedbackVo vo = mIFeedbackView.getVo();
        if (vo == null) {
            return;
        }

        // Only space characters are stripped before the emptiness test, so input of "   " becomes
        // "" and shows the toast while nothing is sent.
        if (TextUtils.isEmpty(vo.getFeedback().replace(" ", ""))) {
            mIFeedbackView.showToast("请输入反馈内容!");
            return;
        }

        getModel().requestFeedback(mIFeedbackView.getContext(), vo, new NetworkRequestUtil.NetworkRequestCallBack<RequestFeedbackResult>() {
            String mMsg;
            private RequestFeedbackResult mRequestFeedbackResult;
            private boolean mIsError = false;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIFeedbackView == null) {
                    return;
                }
                mIFeedbackView.showProgress("正在反馈...");
            }

            @Override
            public void onNetworkRequestSuccess(RequestFeedbackResult result, int flag) {
                if (mIFeedbackView == null) {
                    return;
                }
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // Same rule as the list request: the message is kept whatever the code, and
                    // only 200 sets mIsSuccess.
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        this.mRequestFeedbackResult = result;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int code) {
                if (mIFeedbackView == null) {
                    return;
                }
                if (code != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = error;
                }
                this.mIsError = true;
            }

            @Override
            public void onNetworkRequestProgress(int bytesWritten, int totalSize, int flag) {
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIFeedbackView == null) {
                    return;
                }
                mIFeedbackView.hideProgress();
                if (mMsg == null) {
                    mMsg = "";
                }
                mIFeedbackView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(RequestFeedbackResult result) {
            }
        });

    }

}
