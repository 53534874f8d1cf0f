/*
 * Connects five views to the request model. Each request method reads the context and value object
 * from its registered view, starts a model call and passes an anonymous callback that turns the
 * outcome into view calls. Views are registered through the add methods and cleared together by
 * onDestroyView. Every callback rechecks its view field, so responses that arrive after clearing
 * are dropped. Each callback keeps its own message and success flag, set by the success or error
 * handler and reported once by the finish handler, and the model is created lazily on first use
 * and then reused.
 */
package cn.zenlato.dygy.modulars.open.presenters;

import cn.zenlato.dygy.dataBeans.open.OpenListResult;
import cn.zenlato.dygy.dataBeans.open.OrgSearchResult;
import cn.zenlato.dygy.dataBeans.open.StudyUserTypeListResult;
import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.open.OpenContract;
import cn.zenlato.dygy.modulars.open.model.IOpenModel;
import cn.zenlato.dygy.modulars.open.model.OpenModel;
import cn.zenlato.dygy.modulars.open.vos.OpenStudyVo;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.util.ConstantUtil;

public class OpenPresenter implements IBasePresenter<IOpenModel> {

    /**
     * Created by getModel on the first request and kept afterwards; onDestroyView does not clear
     * it.
     */
    private IOpenModel mOpenModel;

    /**
     * Each view field holds at most one view: calling its add method again replaces the previous
     * one, and a null field makes the matching request method do nothing.
     */
    private OpenContract.OpenListView mOpenListView;

    private OpenContract.EnrollFunctionalityView mEnrollFunctionalityView;

    private OpenContract.StudyUserTypeView mStudyUserTypeView;

    private OpenContract.SearchOrgListView mSearchOrgListView;

    private OpenContract.OpenStudyView mOpenStudyView;

    @Override
    public IOpenModel getModel() {
        // Because creation is lazy, a presenter that never issues a request never builds an
        // OpenModel.
        if (mOpenModel == null) {
            mOpenModel = new OpenModel();
        }
        return mOpenModel;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields, not cancelling requests, is what silences late callbacks: each
        // handler returns early once its view field is null.
        mOpenListView = null;
        mEnrollFunctionalityView = null;
        mStudyUserTypeView = null;
        mSearchOrgListView = null;
        mOpenStudyView = null;
    }

    /**
     * A view must be registered here before requestOpenList does anything; the presenter holds it
     * until onDestroyView.
     */
    public void addOpenListView(OpenContract.OpenListView openListView) {
        this.mOpenListView = openListView;
    }

    public void addEnrollFunctionalityView(OpenContract.EnrollFunctionalityView enrollFunctionalityView) {
        this.mEnrollFunctionalityView = enrollFunctionalityView;
    }

    public void addStudyUserTypeView(OpenContract.StudyUserTypeView studyUserTypeView) {
        this.mStudyUserTypeView = studyUserTypeView;
    }

    public void addSearchOrgListView(OpenContract.SearchOrgListView searchOrgListView) {
        this.mSearchOrgListView = searchOrgListView;
    }

    public void addOpenStudyView(OpenContract.OpenStudyView openStudyView) {
        this.mOpenStudyView = openStudyView;
    }

    public void requestOpenList() {
        // Without a registered view there is no context or value object to send, so nothing is
        // requested.
        if (mOpenListView == null) {
            return;
        }
        // The view's getVo result goes to the model unchecked. If it is null, the model returns
        // without requesting, so no progress or finish call follows.
        this.getModel().requestOpenList(mOpenListView.getContext(), mOpenListView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<OpenListResult>() {
            // A new callback instance is built on each call, so separate list requests do not
            // share this message or flag.
            String mMsg = null;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mOpenListView == null) {
                    return;
                }
                // The loading indicator shown here is paired with hideProgress in
                // onNetworkRequestFinish.
                mOpenListView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestProgress(int total, int current, int progress) {

            }

            @Override
            public void onNetworkRequestSuccess(OpenListResult data, int messageCode) {
                // Checking the view first means a result arriving after onDestroyView is discarded
                // and mMsg stays unset.
                if (mOpenListView == null) {
                    return;
                }
                // A null result is treated as failure with a fixed error message, and mIsSuccess
                // stays false.
                if (data == null) {
                    mMsg = "数据处理错误或请求失败!";
                    return;

                } else {
                    mMsg = data.getMessage();
                    // Only code 200 marks success and delivers the data. Any other code, say 500,
                    // leaves mIsSuccess false but keeps the server's message for finish.
                    if (200 == data.getCode()) {
                        mIsSuccess = true;
                        mOpenListView.requestSuccess(data.getData());
                    }
                }

            }

            @Override
            public void onNetworkRequestAnalysis(OpenListResult response) {

            }

            @Override
            public void onNetworkRequestError(String msg, int code) {
                if (mOpenListView == null) {
                    return;
                }
                // Only error code -2 keeps the caller's msg; every other code is reported with a
                // fixed error text instead.
                if (code != -2) {
                    mMsg = "数据处理错误!";
                    return;
                }
                mMsg = msg;

            }

            @Override
            public void onNetworkRequestFinish() {
                // Returning before hideProgress when the view is gone means a cleared view is
                // never touched.
                if (mOpenListView == null) {
                    return;
                }
                mOpenListView.hideProgress();

                // A null message here means no handler set one, for example when the result's
                // getMessage returned null. It becomes an empty string before reaching
                // isShowDialog.
                if (mMsg == null) {
                    mMsg = "";
                }
                // The view receives three values in order: the success flag, isShowDialog's result
                // for the message, and the message itself.
                mOpenListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    public void requestEnrollFunctionality() {
        if (mEnrollFunctionalityView == null) {
            return;
        }
        // Unlike the list requests, enrollment shows no progress indicator. Prepare and progress
        // are empty, so the view hears only requestFinish.
        this.getModel().requestEnrollFunctionality(mEnrollFunctionalityView.getContext(), mEnrollFunctionalityView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
                    String mMsg = null;
                    boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {

                    }

                    @Override
                    public void onNetworkRequestProgress(int total, int current, int progress) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(BaseResult data, int messageCode) {
                        if (mEnrollFunctionalityView == null) {
                            return;
                        }
                        if (data == null) {
                            mMsg = "数据处理错误或请求失败!";
                            return;

                        } else {
                            mMsg = data.getMessage();
                            // Success here carries no payload; a 200 code only sets the flag that
                            // finish reports.
                            if (200 == data.getCode()) {
                                mIsSuccess = true;
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(BaseResult response) {

                    }

                    @Override
                    public void onNetworkRequestError(String msg, int code) {
                        if (mEnrollFunctionalityView == null) {
                            return;
                        }
                        if (code != -2) {
                            mMsg = "数据处理错误!";
                            return;
                        }
                        mMsg = msg;

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mEnrollFunctionalityView == null) {
                            return;
                        }
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        mEnrollFunctionalityView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });

    }

    public void requestStudyUserTypeList() {
        if (mStudyUserTypeView == null) {
            return;
        }
        this.getModel().requestStudyUserTypeList(mStudyUserTypeView.getContext(), mStudyUserTypeView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<StudyUserTypeListResult>() {
                    String mMsg = null;
                    boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (mStudyUserTypeView == null) {
                            return;
                        }
                        mStudyUserTypeView.showProgress("正在加载...");
                    }

                    @Override
                    public void onNetworkRequestProgress(int total, int current, int progress) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(StudyUserTypeListResult data, int messageCode) {
                        if (mStudyUserTypeView == null) {
                            return;
                        }
                        if (data == null) {
                            mMsg = "数据处理错误或请求失败!";
                            return;

                        } else {
                            mMsg = data.getMessage();
                            // The study-user-type view receives the list through its requestSucess
                            // method, and only when the code is 200.
                            if (data.getCode() == 200) {
                                mIsSuccess = true;
                                mStudyUserTypeView.requestSucess(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(StudyUserTypeListResult response) {

                    }

                    @Override
                    public void onNetworkRequestError(String msg, int code) {
                        if (mStudyUserTypeView == null) {
                            return;
                        }
                        if (code != -2) {
                            mMsg = "数据处理错误!";
                            return;
                        }
                        mMsg = msg;

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mStudyUserTypeView == null) {
                            return;
                        }
                        mStudyUserTypeView.hideProgress();

                        if (mMsg == null) {
                            mMsg = "";
                        }
                        mStudyUserTypeView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });
    }

    public void requestSearchOrgList() {
        if (mSearchOrgListView == null) {
            return;
        }
        // Follows the same flow as requestOpenList, with organisation search data passed to
        // requestSuccess when the code is 200.
        this.getModel().requestSearchOrgList(mSearchOrgListView.getContext(), mSearchOrgListView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<OrgSearchResult>() {
                    String mMsg = null;
                    boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {
                        if (mSearchOrgListView == null) {
                            return;
                        }
                        mSearchOrgListView.showProgress("正在加载...");
                    }

                    @Override
                    public void onNetworkRequestProgress(int total, int current, int progress) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(OrgSearchResult data, int messageCode) {
                        if (mSearchOrgListView == null) {
                            return;
                        }
                        if (data == null) {
                            mMsg = "数据处理错误或请求失败!";
                            return;

                        } else {
                            mMsg = data.getMessage();
                            if (200 == data.getCode()) {
                                mIsSuccess = true;
                                mSearchOrgListView.requestSuccess(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(OrgSearchResult response) {

                    }

                    @Override
                    public void onNetworkRequestError(String msg, int code) {
                        if (mSearchOrgListView == null) {
                            return;
                        }
                        if (code != -2) {
                            mMsg = "数据处理错误!";
                            return;
                        }
                        mMsg = msg;

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mSearchOrgListView == null) {
                            return;
                        }
                        mSearchOrgListView.hideProgress();

                        if (mMsg == null) {
                            mMsg = "";
                        }
                        mSearchOrgListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });
    }

    public void requestOpenStudy() {
        if (mOpenStudyView == null) {
            return;
        }
        // The value object is fetched once and reused for both the check and the request, so the
        // model sends exactly the object that was checked.
        OpenStudyVo vo = mOpenStudyView.getVo();
        // Unlike the other request methods, this one catches a null value object itself and
        // returns before any model call.
        if (vo == null) {
            return;
        }
        // A user type id of "-1" stops here with a toast, before any network call. Writing the
        // comparison as "-1".equals(...) also tolerates a null id, which then passes through to
        // the request.
        if ("-1".equals(vo.getUserTypeId())) {
            mOpenStudyView.showToast("请选择用户类型!");
            return;
        }
        this.getModel().requestOpenStudy(mOpenStudyView.getContext(), vo,
                new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
                    String mMsg = null;
                    boolean mIsSuccess = false;

                    @Override
                    public void onNetworkRequestPrepare() {

                    }

                    @Override
                    public void onNetworkRequestProgress(int total, int current, int progress) {

                    }

                    @Override
                    public void onNetworkRequestSuccess(BaseResult data, int messageCode) {
                        // As in the other callbacks, a result arriving after the view is cleared
                        // leaves mMsg and mIsSuccess untouched.
                        if (mOpenStudyView == null) {
                            return;
                        }
                        if (data == null) {
                            mMsg = "数据处理错误或请求失败!";
                            return;

                        } else {
                            mMsg = data.getMessage();
                            if (200 == data.getCode()) {
                                mIsSuccess = true;
                            }
                        }
                    }

                    @Override
                    public void onNetworkRequestAnalysis(BaseResult response) {

                    }

                    @Override
                    public void onNetworkRequestError(String msg, int code) {
                        if (mOpenStudyView == null) {
                            return;
                        }
                        if (code != -2) {
                            mMsg = "数据处理错误!";
                            return;
                        }
                        mMsg = msg;

                    }

                    @Override
                    public void onNetworkRequestFinish() {
                        if (mOpenStudyView == null) {
                            return;
                        }
                        if (mMsg == null) {
                            mMsg = "";
                        }
                        // No progress was shown for this request, so finish skips hideProgress and
                        // only reports the outcome.
                        mOpenStudyView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
                    }
                });

    }
}
