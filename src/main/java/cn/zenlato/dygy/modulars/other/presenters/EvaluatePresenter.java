/*
 * Handles three evaluation requests (loading an evaluation list, submitting an evaluation and
 * loading scoring items), each bound to its own registered view and sent through a lazily created
 * EvaluateModel. A submission is checked locally first: a missing vo stops it silently, while
 * empty or overly long content is reported by toast and never sent. Each request's anonymous
 * callback shows progress when it prepares and records a success flag and message on success or
 * error. It then hides progress and reports through requestFinish, with a dialog flag from
 * ConstantUtil.isShowDialog. onDestroyView clears the views, and every callback checks its view
 * before using it.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.other.contracts.IEvaluateListView;
import cn.zenlato.dygy.modulars.other.contracts.IEvaluationItemView;
import cn.zenlato.dygy.modulars.other.models.IEvaluateModel;
import cn.zenlato.dygy.modulars.other.models.impl.EvaluateModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EvaluateListResult;
import cn.zenlato.dygy.mvpbean.EvaluateVo;
import cn.zenlato.dygy.mvpbean.EvaluationItemResult;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.util.ConstantUtil;

public class EvaluatePresenter implements IBasePresenter<IEvaluateModel> {

    IEvaluateModel mEvaluateModel;
    IEvaluateListView mEvaluateListView;
    IEvaluationItemView mEvaluationItemView;
    /**
     * A generic BaseView typed to EvaluateVo; requestEvaluation uses its getVo, showToast,
     * progress methods and requestFinish.
     */
    BaseView<EvaluateVo> mEvaluateView;

    @Override
    public IEvaluateModel getModel() {
        // Created on first use and kept; onDestroyView leaves the model in place.
        if (mEvaluateModel == null) {
            mEvaluateModel = new EvaluateModel();
        }
        return mEvaluateModel;
    }

    @Override
    public void onDestroyView() {
        // Pending callbacks read these fields when they fire, so clearing them here stops results
        // from reaching views that have gone.
        mEvaluateListView = null;
        mEvaluateView = null;
        mEvaluationItemView = null;
    }

    public void addEvaluateListView(IEvaluateListView evaluateListView) {
        mEvaluateListView = evaluateListView;
    }

    public void addEvaluateView(BaseView<EvaluateVo> evaluateView) {
        mEvaluateView = evaluateView;
    }

    public void addEvaluationItemView(IEvaluationItemView itemView) {
        mEvaluationItemView = itemView;
    }

    /**
     * 评价列表
     */
    public void requestEvaluationList() {
        // With no list view registered, the method returns without a request.
        if (mEvaluateListView == null) {
            return;
        }
        getModel().requestEvaluationList(mEvaluateListView.getContext(), mEvaluateListView.getVo
                (),
                new NetworkRequestUtil.NetworkRequestCallBack<EvaluateListResult>() {

                    String mMsg;
                    boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (mEvaluateListView == null) {
                            return;
                        }
                        mEvaluateListView.showProgress("正在加载...");
                    }

                    @Override
                    public void onNetworkRequestAnalysis(EvaluateListResult evaluateListResult) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(EvaluateListResult evaluateListResult,
                                                        int flag) {
                        if (mEvaluateListView == null) {
                            return;
                        }
                        if (evaluateListResult == null) {
                            mMsg = "数据处理错误或请求失败!";
                        } else {
                            // On code 200 the list reaches the view inside this callback, before
                            // requestFinish. A null data block gives a null list and 0 total
                            // pages; a non-200 code keeps only the server message.
                            if (200 == evaluateListResult.getCode()) {
                                mIsSuccess = true;
                                EvaluateListResult.DataBean data = evaluateListResult.getData();
                                if (data == null) {
                                    mEvaluateListView.requestSuccess(null, 0);
                                } else {
                                    // For example, a data_list of 20 items with total_page 5
                                    // becomes requestSuccess(list, 5).
                                    mEvaluateListView.requestSuccess(data.getData_list(), data
                                            .getTotal_page());
                                }
                            } else {
                                mMsg = evaluateListResult.getMessage();
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestError(String msg, int flag) {
                        if (mEvaluateListView == null) {
                            return;
                        }
                        // Only flag -2 passes the supplied msg through; any other flag uses the
                        // fixed generic error text.
                        if (flag != -2) {
                            mMsg = "数据处理错误!";
                        } else {
                            mMsg = msg;
                        }
                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mEvaluateListView == null) {
                            return;
                        }
                        mEvaluateListView.hideProgress();
                        // On success mMsg is never set, so a successful load reports an empty
                        // message.
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        mEvaluateListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog
                                (mMsg), mMsg);
                    }

                    @Override
                    public void onNetworkRequestProgress(int progress, int max, int flag) {

                    }
                });

    }


    /**
     * 评价
     */
    public void requestEvaluation() {
        // Submitting needs a registered evaluate view for its vo, its toasts and its result.
        if (mEvaluateView == null) {
            return;
        }
        EvaluateVo vo = mEvaluateView.getVo();
        // A null vo ends the call with no toast and no request.
        if (vo == null) {
            return;
        } else {
            String content = vo.getContent();
            // Null or empty content is rejected with a prompt toast, and nothing reaches the
            // model.
            if (TextUtils.isEmpty(content)) {
                mEvaluateView.showToast("请输入评价内容!");
                return;
            }
            // Length is counted in Java chars: 255 characters pass, while 256 are rejected with a
            // toast that names the 255 limit.
            if (content.length() > 255) {
                mEvaluateView.showToast("最大输入" + 255 + "个字!");
                return;
            }
        }
        // Only input that passed the checks above gets here, and the same vo instance that was
        // checked is sent.
        getModel().requestEvaluation(mEvaluateView.getContext(), vo, new NetworkRequestUtil
                .NetworkRequestCallBack<BaseResult>() {


            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mEvaluateView == null) {
                    return;
                }
                mEvaluateView.showProgress("正在提交...");
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult baseResult) {

            }

            @Override
            public void onNetworkRequestSuccess(BaseResult baseResult, int flag) {
                if (mEvaluateView == null) {
                    return;
                }
                if (baseResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // The server message is kept whatever the code, so a successful submission can
                    // still show text; only code 200 sets success.
                    mMsg = baseResult.getMessage();
                    if (200 == baseResult.getCode()) {
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int flag) {
                if (mEvaluateView == null) {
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
                if (mEvaluateView == null) {
                    return;
                }
                mEvaluateView.hideProgress();
                // Null becomes an empty string before the dialog check and requestFinish.
                if (mMsg == null) {
                    mMsg = "";
                }
                mEvaluateView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg),
                        mMsg);
            }

            @Override
            public void onNetworkRequestProgress(int progress, int max, int flag) {

            }
        });
    }

    /**
     * 评分项
     */
    public void requestEvaluationItem() {
        // Without a registered item view, the scoring-item request is not sent.
        if (mEvaluationItemView == null) {
            return;
        }
        getModel().requestEvaluationItem(mEvaluationItemView.getContext(), mEvaluationItemView
                .getVo(), new NetworkRequestUtil
                .NetworkRequestCallBack<EvaluationItemResult>() {

            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mEvaluationItemView == null) {
                    return;
                }
                mEvaluationItemView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestAnalysis(EvaluationItemResult evaluationItemResult) {

            }

            @Override
            public void onNetworkRequestSuccess(EvaluationItemResult evaluationItemResult, int
                    flag) {
                if (mEvaluationItemView == null) {
                    return;
                }
                if (evaluationItemResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // On code 200 the result of getData() is passed to the view as it is, null
                    // included, with no check of the data block as the list request makes.
                    if (200 == evaluationItemResult.getCode()) {
                        mIsSuccess = true;
                        mEvaluationItemView.requestSuccess(evaluationItemResult.getData());
                    } else {
                        mMsg = evaluationItemResult.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int flag) {
                if (mEvaluationItemView == null) {
                    return;
                }
                // Flag -2 keeps the supplied msg; any other flag gets the fixed generic error
                // text.
                if (flag != -2) {
                    this.mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mEvaluationItemView == null) {
                    return;
                }
                mEvaluationItemView.hideProgress();
                // A successful load never sets mMsg, so it reports an empty string here.
                if (mMsg == null) {
                    mMsg = "";
                }
                mEvaluationItemView.requestFinish(mIsSuccess,
                        ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestProgress(int progress, int max, int flag) {

            }
        });
    }
}
