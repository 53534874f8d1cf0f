/*
 * Fetches review data for one registered IGetReviewView. requestReview passes the view's context
 * and vo to a lazily created ElseModel and handles the ReviewResult in an anonymous callback. On
 * code 200 the view receives the URL from the response data through requestSuccess; the finish
 * callback then reports the success flag and message through requestFinish. onDestroyView drops
 * the view, and each callback checks for that before touching it.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.other.contracts.IGetReviewView;
import cn.zenlato.dygy.modulars.other.models.IElseModel;
import cn.zenlato.dygy.modulars.other.models.impl.ElseModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.ReviewResult;
import cn.zenlato.dygy.util.ConstantUtil;

public class ElsePresenter implements IBasePresenter<IElseModel> {
    IGetReviewView mGetReviewView;
    IElseModel mElseModel;

    @Override
    public IElseModel getModel() {
        // The first call creates the ElseModel; later calls reuse it, even after onDestroyView.
        if (mElseModel == null) {
            mElseModel = new ElseModel();
        }
        return mElseModel;
    }

    @Override
    public void onDestroyView() {
        mGetReviewView = null;
    }

    public void addGetReviewView(IGetReviewView reviewView) {
        mGetReviewView = reviewView;
    }

    public void requestReview() {
        // Without a registered view there is no context or vo, so no request is made.
        if (mGetReviewView == null) {
            return;
        }

        getModel().requestReview(mGetReviewView.getContext(), mGetReviewView.getVo(), new
                NetworkRequestUtil.NetworkRequestCallBack<ReviewResult>() {

                    // Stays null on success, so the finish callback reports an empty message in
                    // that case.
                    String mMsg;
                    boolean mIsSuccess = false;

                    // This request shows no progress text, and the finish callback never hides
                    // any.
                    @Override
                    public void onNetworkRequestPrepare() {

                    }

                    @Override
                    public void onNetworkRequestAnalysis(ReviewResult reviewResult) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(ReviewResult reviewResult, int flag) {
                        if (mGetReviewView == null) {
                            return;
                        }
                        if (reviewResult == null) {
                            this.mMsg = "数据处理错误或请求失败!";
                        } else {
                            // The URL is normalized so requestSuccess never receives null: a
                            // missing data block and a missing URL both become an empty string.
                            if (200 == reviewResult.getCode()) {
                                mIsSuccess = true;
                                ReviewResult.DataBean data = reviewResult.getData();
                                String content = null;
                                if (data != null) {
                                    content = data.getUrl();
                                }
                                if (content == null) {
                                    content = "";
                                }
                                mGetReviewView.requestSuccess(content);
                            } else {
                                mMsg = reviewResult.getMessage();
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String msg, int flag) {
                        if (mGetReviewView == null) {
                            return;
                        }
                        // Only flag -2 keeps the supplied msg; every other flag replaces it with a
                        // fixed generic error text.
                        if (flag != -2) {
                            mMsg = "数据处理错误!";
                        } else {
                            this.mMsg = msg;
                        }
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mGetReviewView == null) {
                            return;
                        }
                        // Null becomes an empty string before it reaches isShowDialog and
                        // requestFinish.
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        mGetReviewView.requestFinish(mIsSuccess, ConstantUtil
                                .isShowDialog(mMsg), mMsg);
                    }

                    @Override
                    public void onNetworkRequestProgress(int progress, int max, int flag) {

                    }
                });

    }
}
