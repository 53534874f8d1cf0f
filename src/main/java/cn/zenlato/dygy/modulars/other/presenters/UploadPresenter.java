/*
 * Runs three network requests through the shared model singleton: a general upload, an ID-card
 * upload and an image-URL fetch. Each request reports to its own optional view, which must be
 * attached with the matching add method first; if the view is missing, the request method returns
 * without doing anything. Every anonymous callback checks its view field again on each event, so
 * calling destoryViews during a request stops all later UI updates. The two upload callbacks keep
 * a success flag and a message across the success and error events, and report both together in
 * onNetworkRequestFinish.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import android.content.Context;
import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IPresenter;
import cn.zenlato.dygy.modulars.other.contracts.IImageUrlView;
import cn.zenlato.dygy.modulars.other.contracts.IUploadIdCardView;
import cn.zenlato.dygy.modulars.other.contracts.IUploadView;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.ReqUploadIdCardResult;
import cn.zenlato.dygy.mvpbean.RequestUploadResult;
import cn.zenlato.dygy.mvpmodel.IModel;
import cn.zenlato.dygy.mvpmodel.Model;
import cn.zenlato.dygy.util.ConstantUtil;

/**
 * 上传Presenter
 */

public class UploadPresenter implements IPresenter {

    /**
     * The three view fields are independent and may be null. A null field turns the matching
     * request into a no-op and makes its in-flight callback ignore every event.
     */
    private IUploadView mIUploadView;
    private IImageUrlView mIImageUrlView;
    private IUploadIdCardView mIUploadIdCardView;

    public void addIUploadView(IUploadView iUploadView) {
        this.mIUploadView = iUploadView;
    }

    public void addIImageUrlView(IImageUrlView iImageUrlView) {
        this.mIImageUrlView = iImageUrlView;
    }

    public void addIUploadIdCardView(IUploadIdCardView iUploadIdCardView) {
        this.mIUploadIdCardView = iUploadIdCardView;
    }

    @Override
    public IModel getModel() {
        // All requests go through the model singleton, so the presenter holds no model reference
        // of its own.
        return Model.getInstance();
    }

    @Override
    public void destoryViews() {
        // A request still in flight after this finishes without touching any view, because each
        // callback re-checks its field before acting.
        mIUploadView = null;
        mIImageUrlView = null;
        mIUploadIdCardView = null;
    }

    public void requestUpload() {
        if (mIUploadView == null) {
            return;
        }
        // The context and the request payload are both read from the view at call time, so the
        // view must be able to build its vo before this is called.
        getModel().requestUpload(mIUploadView.getContext(), mIUploadView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<RequestUploadResult>() {

                    // This state belongs to one request. The success and error events record the
                    // outcome here, and the finish event reads it once at the end.
                    boolean mIsSuccess = false;
                    String mMsg;

                    @Override
                    public void onNetworkRequestPrepare() {
                        // The view may have been detached between the call and this event, so it
                        // is checked again.
                        if (mIUploadView == null) {
                            return;
                        }
                        mIUploadView.showProgress("正在上传...");
                    }

                    @Override
                    public void onNetworkRequestProgress(int count, int current, int percent) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(RequestUploadResult requestUploadResult, int progress) {
                        if (mIUploadView == null) {
                            return;
                        }
                        // A null result counts as a failure. The message is only stored here and
                        // shown by the finish event.
                        if (requestUploadResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                            return;
                        }

                        mMsg = requestUploadResult.getMessage();

                        // Only code 200 counts as success. Any other code leaves mIsSuccess false
                        // but still carries the server message into finish; for example, code 500
                        // with message "x" ends as requestFinish(false, ..., "x").
                        if (200 == requestUploadResult.getCode()) {
                            mIsSuccess = true;
                            mIUploadView.onRequestUploadSuccess(requestUploadResult);
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(RequestUploadResult requestUploadResult) {

                    }

                    @Override
                    public void onNetworkRequestError(String s, int code) {
                        if (mIUploadView == null) {
                            return;
                        }
                        // The supplied text reaches the view only for code -2; every other code
                        // replaces it with a generic error message.
                        if (code != -2) {
                            mMsg = "数据处理错误!";
                            return;
                        }
                        mMsg = s;
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mIUploadView == null) {
                            return;
                        }
                        // The progress shown in onNetworkRequestPrepare is hidden before the
                        // outcome is reported.
                        mIUploadView.hideProgress();
                        // A message that was never set, or was null from the server, becomes "",
                        // so the view and ConstantUtil.isShowDialog never receive null.
                        mMsg = mMsg == null ? "" : mMsg;
                        mIUploadView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });
    }

    /**
     * 上传身份证
     */
    public void requestUploadIdCard() {

        // Follows the same flow as requestUpload, except that on success only the result's data is
        // passed to the view.
        if (mIUploadIdCardView == null) {
            return;
        }
        getModel().requestUploadIdCard(mIUploadIdCardView.getContext(),
                mIUploadIdCardView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<ReqUploadIdCardResult>() {

                    String mMsg;
                    boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (mIUploadIdCardView == null) {
                            return;
                        }
                        mIUploadIdCardView.showProgress("正在上传...");
                    }

                    @Override
                    public void onNetworkRequestProgress(int count, int current, int percent) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(ReqUploadIdCardResult requestUploadResult, int progress) {
                        if (mIUploadIdCardView == null) {
                            return;
                        }

                        if (requestUploadResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                            return;
                        }

                        mMsg = requestUploadResult.getMessage();

                        // The rule is the same as for the general upload: only 200 sets
                        // mIsSuccess, and any other code still passes its message on.
                        if (200 == requestUploadResult.getCode()) {
                            mIsSuccess = true;
                            mIUploadIdCardView.onSuccess(requestUploadResult.getData());
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(ReqUploadIdCardResult reqUploadIdCardResult) {

                    }

                    @Override
                    public void onNetworkRequestError(String s, int code) {
                        if (mIUploadIdCardView == null) {
                            return;
                        }
                        // Only code -2 keeps the supplied text here as well.
                        if (code != -2) {
                            mMsg = "数据处理错误!";
                            return;
                        }

                        mMsg = s;
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mIUploadIdCardView == null) {
                            return;
                        }
                        mIUploadIdCardView.hideProgress();

                        // Null is normalised to "" before reporting, as in requestUpload.
                        mMsg = mMsg == null ? "" : mMsg;
                        mIUploadIdCardView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });

    }

    /**
     * 获取图片链接
     *
     * @param context
     */
    public void requestImageUrl(Context context) {
        // Unlike the upload requests, the caller supplies the context here; only the vo comes from
        // the view.
        if (mIImageUrlView == null) {
            return;
        }

        getModel().requestImageUrl(context, mIImageUrlView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<String>() {
            @Override
            public void onNetworkRequestPrepare() {
                if (mIImageUrlView == null) {
                    return;
                }
                mIImageUrlView.showProgress("正在加载头像...");
            }

            @Override
            public void onNetworkRequestProgress(int i, int i1, int i2) {

            }

            @Override
            public void onNetworkRequestSuccess(String s, int i) {
                if (mIImageUrlView == null) {
                    return;
                }
                // A null or empty URL is ignored, so in that case the view only sees its progress
                // hidden in onNetworkRequestFinish.
                if (!TextUtils.isEmpty(s)) {
                    mIImageUrlView.onRequestImageUrlSuccess(s);
                }
            }

            @Override
            public void onNetworkRequestAnalysis(String s) {

            }

            // Errors are not reported to this view; it receives only hideProgress from
            // onNetworkRequestFinish.
            @Override
            public void onNetworkRequestError(String s, int i) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIImageUrlView == null) {
                    return;
                }
                mIImageUrlView.hideProgress();
            }
        });
    }
}
