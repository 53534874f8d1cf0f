/*
 * Sends four collection-related network requests (adding a favorite, cancelling one, and two list
 * loads), each taking its context and vo from a view registered through the matching add method
 * and passing them to a lazily created CollectModel. Each request builds an anonymous callback
 * that keeps its own success flag and message, sets them in the success or error callback, and
 * reports them in the finish callback through the view's requestFinish, with a dialog flag from
 * ConstantUtil.isShowDialog. A request method called before its view is registered does nothing.
 * onDestroyView clears all four view fields, and every callback checks its field again, so
 * responses that arrive afterward are dropped.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.other.contracts.ICollectListView;
import cn.zenlato.dygy.modulars.other.contracts.IColletsView;
import cn.zenlato.dygy.modulars.other.contracts.IStudyFavoriteView;
import cn.zenlato.dygy.modulars.other.models.ICollectModel;
import cn.zenlato.dygy.modulars.other.models.impl.CollectModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.CollectListResult;
import cn.zenlato.dygy.mvpbean.ColletsResult;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.util.ConstantUtil;

public class CollectPresenter implements IBasePresenter<ICollectModel> {

    /**
     * Created on first use by getModel and not reset by onDestroyView, so the same model instance
     * serves every later request.
     */
    private ICollectModel mCollectModel;

    /**
     * The favorite and cancel requests share the IStudyFavoriteView contract but are held in
     * separate fields, so each request reports only to its own view.
     */
    private IStudyFavoriteView mStudyFavoriteView;
    private IStudyFavoriteView mCancelCollectView;
    ICollectListView mCollectListView;
    IColletsView mColletsView;

    @Override
    public ICollectModel getModel() {
        // The first call builds a CollectModel; every later call returns that same instance.
        if (mCollectModel == null) {
            mCollectModel = new CollectModel();
        }
        return mCollectModel;
    }

    @Override
    public void onDestroyView() {
        // Only the views are released. Each pending callback reads these fields when it fires, so
        // nulling them here means results for a view that has gone are silently ignored.
        mStudyFavoriteView = null;
        mCancelCollectView = null;
        mCollectListView = null;
        mColletsView = null;
    }

    /**
     * Registering replaces any earlier view; requestStudyFavorite later reads this view's context
     * and vo when it sends the request.
     */
    public void addIStudyFavoriteView(IStudyFavoriteView studyFavoriteView) {
        mStudyFavoriteView = studyFavoriteView;
    }

    public void addCancelCollectView(IStudyFavoriteView cancelCollectView) {
        mCancelCollectView = cancelCollectView;
    }

    public void addCollectListView(ICollectListView collectListView) {
        mCollectListView = collectListView;
    }

    public void addColletsView(IColletsView colletsView) {
        mColletsView = colletsView;
    }


    /**
     * 收藏
     */
    public void requestStudyFavorite() {
        // With no registered view there is no context or vo to send, so no request is made and
        // nothing is reported.
        if (mStudyFavoriteView == null) {
            return;
        }
        getModel().requestStudyFavorite(mStudyFavoriteView.getContext(), mStudyFavoriteView.getVo(), new
                NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {

            // Per-request state: it becomes true only when a response with code 200 arrives, and
            // it stays false on error or on a null result.
            boolean mIsSuccess = false;
            // The message to report. It stays null if neither the success nor the error callback
            // sets it, and the finish callback turns null into an empty string.
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                // The field is read again at callback time because onDestroyView may have cleared
                // it since the request was sent.
                if (mStudyFavoriteView == null) {
                    return;
                }
                mStudyFavoriteView.showProgress("正在收藏...");
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult o) {

            }

            @Override
            public void onNetworkRequestSuccess(BaseResult result, int flag) {
                if (mStudyFavoriteView == null) {
                    return;
                }
                // A null result counts as a failure with a fixed generic message. Otherwise the
                // server's message is kept whether or not the code is 200, so a successful
                // favorite can still carry text to the view.
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int flag) {
                if (mStudyFavoriteView == null) {
                    return;
                }
                // Only when flag equals -2 is the supplied msg passed on; any other flag replaces
                // it with a fixed generic error text.
                if (flag != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mStudyFavoriteView == null) {
                    return;
                }
                mStudyFavoriteView.hideProgress();
                // A null or empty message becomes an empty string, so neither isShowDialog nor
                // requestFinish receives null.
                if (TextUtils.isEmpty(mMsg)) {
                    mMsg = "";
                }
                // Reports the outcome once: the success flag, whether ConstantUtil.isShowDialog
                // says the message should be shown, and the message itself.
                mStudyFavoriteView.requestFinish(mIsSuccess, ConstantUtil
                                .isShowDialog(mMsg),
                        mMsg);

            }

            @Override
            public void onNetworkRequestProgress(int progress, int max, int flag) {
            }
        });
    }

    /**
     * 取消收藏
     */
    public void requestCancelCollect() {
        // Same guard as the favorite request: with no cancel view registered, nothing is sent.
        if (mCancelCollectView == null) {
            return;
        }

        getModel().requestCancelCollect(mCancelCollectView.getContext(), mCancelCollectView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {

                    boolean mIsSuccess = false;
                    String mMsg;

                    // Cancelling shows no progress text, and the finish callback below
                    // correspondingly never calls hideProgress.
                    @Override
                    public void onNetworkRequestPrepare() {

                    }

                    @Override
                    public void onNetworkRequestAnalysis(BaseResult o) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(BaseResult baseResult, int flag) {
                        if (mCancelCollectView == null) {
                            return;
                        }
                        // The same rule as the favorite request: a null result gives the generic
                        // failure text; otherwise the server message is kept and code 200 marks
                        // success.
                        if (baseResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                        } else {
                            mMsg = baseResult.getMessage();
                            if (200 == baseResult.getCode()) {
                                mIsSuccess = true;
                            }
                        }
                    }


                    @Override
                    public void onNetworkRequestError(String msg, int flag) {
                        if (mCancelCollectView == null) {
                            return;
                        }
                        if (flag != -2) {
                            mMsg = "数据处理错误!";
                        } else {
                            mMsg = msg;
                        }
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mCancelCollectView == null) {
                            return;
                        }
                        // Only null is replaced here. An empty message passes through unchanged,
                        // so the result is the same as the isEmpty check used in the other
                        // callbacks.
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        mCancelCollectView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog
                                (mMsg), mMsg);
                    }

                    @Override
                    public void onNetworkRequestProgress(int progress, int max, int flag) {

                    }
                });
    }

    /**
     * 收藏列表
     */
    public void requestColletList() {
        // The list request also needs its own registered view; without one it returns before
        // contacting the model.
        if (mCollectListView == null) {
            return;
        }

        getModel().requestColletList(mCollectListView.getContext(), mCollectListView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<CollectListResult>() {

                    boolean mIsSuccess = false;
                    String mMsg;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (mCollectListView == null) {
                            return;
                        }
                        mCollectListView.showProgress("正在加载...");
                    }

                    @Override
                    public void onNetworkRequestAnalysis(CollectListResult collectListResult) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(CollectListResult collectListResult, int
                            flag) {
                        if (mCollectListView == null) {
                            return;
                        }
                        if (collectListResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                        } else {
                            // On code 200 the list is handed to the view right away inside this
                            // callback, before requestFinish runs. A missing data block yields a
                            // null list with 0 total pages. On any other code only the message is
                            // kept, and requestSuccess is not called.
                            if (200 == collectListResult.getCode()) {
                                mIsSuccess = true;
                                CollectListResult.DataBean data = collectListResult.getData();
                                if (data == null) {
                                    mCollectListView.requestSuccess(null, 0);
                                } else {

                                    // Passes the page items and the server's total page count; for
                                    // example, a data_list of 10 items with total_page 3 becomes
                                    // requestSuccess(list, 3).
                                    mCollectListView.requestSuccess(data.getData_list(), data
                                            .getTotal_page());
                                }
                            } else {
                                // On success mMsg is never set, so the finish callback reports an
                                // empty message for a successful load.
                                mMsg = collectListResult.getMessage();
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String msg, int flag) {
                        if (mCollectListView == null) {
                            return;
                        }
                        if (flag != -2) {
                            mMsg = "数据处理错误!";
                        } else {
                            mMsg = msg;
                        }
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mCollectListView == null) {
                            return;
                        }
                        mCollectListView.hideProgress();
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        // Runs after any requestSuccess call above, so the view receives the list
                        // first and the outcome flag second.
                        mCollectListView.requestFinish(mIsSuccess,
                                ConstantUtil.isShowDialog(mMsg), mMsg);
                    }

                    @Override
                    public void onNetworkRequestProgress(int progress, int max, int flag) {

                    }

                });
    }

    /**
     * 收藏列表
     */
    public void requestCollets() {
        // Same flow as requestColletList, but it calls the model's requestCollets, and the view's
        // requestSuccess takes only the list, with no page count.
        if (mColletsView == null) {
            return;
        }
        getModel().requestCollets(mColletsView.getContext(), mColletsView.getVo(), new
                NetworkRequestUtil.NetworkRequestCallBack<ColletsResult>() {

                    // Per-request state, as in the other callbacks: the message stays null on
                    // success, and the flag is set only by code 200.
                    private String mMsg;
                    private boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (mColletsView == null) {
                            return;
                        }
                        mColletsView.showProgress("正在加载...");
                    }

                    @Override
                    public void onNetworkRequestAnalysis(ColletsResult o) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(ColletsResult colletsResult, int flag) {
                        if (mColletsView == null) {
                            return;
                        }
                        if (colletsResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                        } else {
                            // On code 200, a null data block is passed on as a null list;
                            // otherwise the view gets data_list. A non-200 code keeps only the
                            // server message.
                            if (200 == colletsResult.getCode()) {
                                mIsSuccess = true;
                                ColletsResult.DataBean data = colletsResult.getData();
                                if (data == null) {
                                    mColletsView.requestSuccess(null);
                                } else {
                                    mColletsView.requestSuccess(data.getData_list());
                                }
                            } else {
                                mMsg = colletsResult.getMessage();
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String msg, int flag) {
                        if (mColletsView == null) {
                            return;
                        }
                        if (flag != -2) {
                            mMsg = "数据处理错误!";
                        } else {
                            mMsg = msg;
                        }
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mColletsView == null) {
                            return;
                        }
                        mColletsView.hideProgress();
                        // Null or empty messages are sent as an empty string, which is what a
                        // successful load reports.
                        if (TextUtils.isEmpty(mMsg)) {
                            mMsg = "";
                        }
                        mColletsView.requestFinish(mIsSuccess, ConstantUtil
                                .isShowDialog(mMsg), mMsg);
                    }

                    @Override
                    public void onNetworkRequestProgress(int progress, int max, int flag) {

                    }
                });
    }

}
