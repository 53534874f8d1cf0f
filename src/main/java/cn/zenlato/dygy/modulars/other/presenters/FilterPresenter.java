/*
 * Loads the area list and the study type list for a filter screen through a FilterModel that is
 * created lazily, and reports each result to its own view. Each request method checks that its
 * view is attached, passes the view's Context and parameters to the model, and supplies a new
 * callback. That callback records a message and a success flag, hands list data to the view on
 * code 200, and in its finish handler hides progress and calls requestFinish. onDestroyView clears
 * both view slots so that responses arriving later are ignored.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.other.contracts.IStudyTypeListView;
import cn.zenlato.dygy.modulars.other.models.IFilterModel;
import cn.zenlato.dygy.modulars.other.models.impl.FilterModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.RequestAreaListResult;
import cn.zenlato.dygy.mvpbean.StudyTypeListResult;
import cn.zenlato.dygy.util.ConstantUtil;

public class FilterPresenter implements IBasePresenter<IFilterModel> {
    /**
     * Built on the first getModel call and reused afterwards; onDestroyView clears the views but
     * keeps this model.
     */
    IFilterModel mFilterModel;

    /**
     * The two view slots are independent: each request checks and uses only its own slot, so one
     * list can load while the other view is absent.
     */
    ExerciseContract.IAreaListView mAreaListView;
    IStudyTypeListView mStudyTypeListView;

    @Override
    public IFilterModel getModel() {
        // The first call creates the model, and later calls return that same instance.
        if(mFilterModel==null){
            mFilterModel = new FilterModel();
        }
        return mFilterModel;
    }

    @Override
    public void onDestroyView() {
        // After this, every pending callback's null check returns early, so no progress or result
        // reaches a destroyed screen.
        this.mAreaListView = null;
        this.mStudyTypeListView=null;
    }

    public void addAreaListView(ExerciseContract.IAreaListView areaListView) {
        this.mAreaListView = areaListView;
    }

    public void addStudyTypeListView(IStudyTypeListView areaListView) {
        this.mStudyTypeListView = areaListView;
    }

    /**
     * 请求区域列表
     */
    public void requestAreaList() {
        if (mAreaListView == null) {
            return;
        }
        // A new callback per call keeps mMsg and mIsSuccess local to this one request.
        getModel().requestAreaList(mAreaListView.getContext(), mAreaListView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestAreaListResult>() {
            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mAreaListView == null) {
                    return;
                }
                mAreaListView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestSuccess(RequestAreaListResult result, int flag) {
                if (mAreaListView == null) {
                    return;
                }
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // Unlike the feedback presenter, the server message is read only for codes
                    // other than 200, so a successful load leaves mMsg null and finish reports an
                    // empty message.
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        // The data is passed straight to the view without a null check, so the
                        // view may receive null.
                        mAreaListView.requestSuccess(result.getData());
                    } else {
                        mMsg = result.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int code) {
                if (mAreaListView == null) {
                    return;
                }
                // Error code -2 keeps the supplied text; every other code becomes the generic
                // processing-error message.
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
                if (mAreaListView == null) {
                    return;
                }
                mAreaListView.hideProgress();
                // Null becomes "", which is the usual case after a successful load because mMsg is
                // never set on that path.
                if (mMsg == null) {
                    mMsg = "";
                }
                // Reads the flag and message left by the success or error handler on this same
                // callback object.
                mAreaListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(RequestAreaListResult requestAreaListResult) {
            }
        });
    }

    /**
     * 请求类别列表
     */
    public void requestStudyTypeList() {
        if (mStudyTypeListView == null) {
            return;
        }
        getModel().requestStudyTypeList(mStudyTypeListView.getContext(), mStudyTypeListView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<StudyTypeListResult>() {
            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mStudyTypeListView == null) {
                    return;
                }
                mStudyTypeListView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestSuccess(StudyTypeListResult result, int flag) {
                if (mStudyTypeListView == null) {
                    return;
                }
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        StudyTypeListResult.DataBean data = result.getData();
                        // A 200 reply without a data body still counts as success, and the view is
                        // told so through requestSuccess(null) rather than getting no list call at
                        // all.
                        if (data == null) {
                            mStudyTypeListView.requestSuccess(null);
                        } else {
                            mStudyTypeListView.requestSuccess(data.getStudy_type_list());
                        }
                    } else {
                        // Only failed codes carry the server message forward to requestFinish.
                        mMsg = result.getMessage();
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int code) {
                if (mStudyTypeListView == null) {
                    return;
                }
                // Same mapping as the area request: only -2 passes the error text through
                // unchanged.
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
                if (mStudyTypeListView == null) {
                    return;
                }
                mStudyTypeListView.hideProgress();
                if (mMsg == null) {
                    mMsg = "";
                }
                // The view gets one final report per request, with the success flag set only on a
                // 200 reply.
                mStudyTypeListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(StudyTypeListResult result) {
            }
        });
    }
}
