/*
 * Drives the organization screens: each request method takes a context and request object from its
 * attached view and hands them, with a callback, to a lazily created model. The callback turns
 * network events into view calls for progress, data delivery and a final result. Views are
 * attached through the add methods and detached together in onDestroyView. Every non-empty
 * callback hook therefore re-checks its view field for null, and a request started with no view
 * attached does nothing. getIntelligentScreeningVos builds a fixed distance filter list without
 * touching the network.
 */
package cn.zenlato.dygy.modulars.organization.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.organization.contracts.OrganizationContract;
import cn.zenlato.dygy.modulars.organization.models.OrganizationModel;
import cn.zenlato.dygy.modulars.organization.models.OrganizationModelImpl;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.IntelligentScreeningVo;
import cn.zenlato.dygy.mvpbean.JoinOrganizationVo;
import cn.zenlato.dygy.mvpbean.OrganizationDetailResult;
import cn.zenlato.dygy.mvpbean.RequestJoinOrganizationResult;
import cn.zenlato.dygy.mvpbean.RequestOrgTypeResult;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;
import cn.zenlato.dygy.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 组织视图逻辑层，负责与视图交互
 */
public class OrganizationsPresenter implements IBasePresenter<OrganizationModel> {

    /**
     * Created on the first getModel call and reused after that; onDestroyView leaves it in place.
     */
    private OrganizationModel mOrganizationModel;
    /**
     * View fields are set by the add methods and cleared in onDestroyView; a null field turns the
     * matching request and its pending callbacks into no-ops.
     */
    private OrganizationContract.IOrganizationDetailView mOrganizationDetailView;
    private OrganizationContract.IOrganizationView mIOrganizationView;
    private OrganizationContract.IJoinOrganizationView mIJoinOrganizationView;
    private OrganizationContract.IOrgTypeView mIOrgTypeView;
    private OrganizationContract.ISubmissionOrganizationView mISubmissionOrganizationView;

    /**
     * Builds a new list on each call. The 1, 1.5 and 2 km entries carry the kilometre number as a
     * string, so "1.5km" carries "1.5"; the first entry's value "temp" is not a number.
     */
    public List<IntelligentScreeningVo> getIntelligentScreeningVos() {
        List<IntelligentScreeningVo> intelligentScreeningVos = new ArrayList<>();
        intelligentScreeningVos.add(new IntelligentScreeningVo("距离分类", "temp"));
        intelligentScreeningVos.add(new IntelligentScreeningVo("1km", "1"));
        intelligentScreeningVos.add(new IntelligentScreeningVo("1.5km", "1.5"));
        intelligentScreeningVos.add(new IntelligentScreeningVo("2km", "2"));
        return intelligentScreeningVos;
    }

    @Override
    public OrganizationModel getModel() {
        // Builds OrganizationModelImpl once on first use; later calls return that same instance.
        if (mOrganizationModel == null) {
            mOrganizationModel = new OrganizationModelImpl();
        }
        return mOrganizationModel;
    }

    /**
     * Only view references are cleared, so network replies arriving after this find null fields
     * and return early instead of calling a released view.
     */
    @Override
    public void onDestroyView() {
        mOrganizationDetailView = null;
        mIOrganizationView = null;
        mIJoinOrganizationView = null;
        mIOrgTypeView = null;
        mISubmissionOrganizationView = null;
    }

    /**
     * Replaces any previously attached detail view; passing null has the same effect as detaching
     * it.
     */
    public void addOrganizationDetailView(OrganizationContract.IOrganizationDetailView organizationDetailView) {
        this.mOrganizationDetailView = organizationDetailView;
    }

    public void addIOrganizationView(OrganizationContract.IOrganizationView IOrganizationView) {
        this.mIOrganizationView = IOrganizationView;
    }

    public void addIJoinOrganizationView(OrganizationContract.IJoinOrganizationView iJoinOrganizationView) {
        this.mIJoinOrganizationView = iJoinOrganizationView;
    }

    public void addIOrgTypeView(OrganizationContract.IOrgTypeView iOrgTypeView) {
        this.mIOrgTypeView = iOrgTypeView;
    }

    public void addISubmissionOrganizationView(OrganizationContract.ISubmissionOrganizationView iSubmissionOrganizationView) {
        this.mISubmissionOrganizationView = iSubmissionOrganizationView;
    }

    /**
     * 调取网络接口获取组织信息
     */
    public void requestOrgDetail() {
        // Without a view there is no context or request object to send, so the request is skipped.
        if (mOrganizationDetailView == null) {
            return;
        }
        // The anonymous callback reads the presenter's view field rather than a captured copy, so
        // detaching the view mid-request silences the later hooks.
        getModel().requestOrgDetail(mOrganizationDetailView.getContext(), mOrganizationDetailView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<OrganizationDetailResult>() {

            // Per-request state: mMsg stays null until the success or error hook sets it, and
            // mIsSuccess becomes true only on code 200.
            private String mMsg;
            private boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mOrganizationDetailView == null) {
                    return;
                }
                mOrganizationDetailView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int requestCode, int max, int progress) {

            }

            @Override
            public void onNetworkRequestSuccess(OrganizationDetailResult organizationDetailResult, int requestCode) {
                if (mOrganizationDetailView == null) {
                    return;
                }
                // A null result counts as a failure with a fixed message, and mIsSuccess stays
                // false.
                if (organizationDetailResult == null) {
                    this.mMsg = "数据处理错误或请求失败!";
                } else {
                    this.mMsg = organizationDetailResult.getMessage();
                    // The server message is kept for either outcome, but only code 200 marks
                    // success and passes the data bean on. A code of 500, for example, keeps its
                    // message and leaves the flag false.
                    if (200 == organizationDetailResult.getCode()) {
                        this.mIsSuccess = true;
                        OrganizationDetailResult.OrgDetailBean orgDetailBean = organizationDetailResult.getData();
                        // Data goes to the view here, before the finish hook reports the overall
                        // outcome.
                        mOrganizationDetailView.requestOrgDetailSuccess(orgDetailBean);
                        return;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int errorCode) {
                if (mOrganizationDetailView == null) {
                    return;
                }
                // Only error code -2 keeps the message handed to this hook; any other code, such
                // as -1, is replaced with a fixed generic text.
                if (errorCode != -2) {
                    this.mMsg = "数据处理错误!";
                } else {
                    this.mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestAnalysis(OrganizationDetailResult requestResult) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mOrganizationDetailView == null) {
                    return;
                }
                mOrganizationDetailView.hideProgress();
                // mMsg is still null if neither the success nor the error hook set it; it becomes
                // an empty string so isShowDialog and requestFinish never receive null.
                if (this.mMsg == null) {
                    this.mMsg = "";
                }
                // Reports the collected flag and message; the middle argument is derived from the
                // message by ConstantUtil.isShowDialog.
                mOrganizationDetailView.requestFinish(this.mIsSuccess, ConstantUtil.isShowDialog(this.mMsg), this.mMsg);
            }
        });
    }

    /**
     * 调取网络接口获取组织列表
     */
    public void requestOrganization() {
        // Follows the same flow as the detail request, using the list view and the same loading
        // prompt.
        if (mIOrganizationView == null) {
            return;
        }
        getModel().requestOrganization(mIOrganizationView.getContext(), mIOrganizationView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestOrganizationResult>() {

            private String mMsg;
            private boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIOrganizationView == null) {
                    return;
                }
                mIOrganizationView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int requestCode, int max, int progress) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestOrganizationResult requestOrganizationResult, int requestCode) {
                if (mIOrganizationView == null) {
                    return;
                }
                if (requestOrganizationResult == null) {
                    this.mMsg = "数据处理错误或请求失败!";
                } else {
                    this.mMsg = requestOrganizationResult.getMessage();
                    if (200 == requestOrganizationResult.getCode()) {
                        this.mIsSuccess = true;
                        // Passes the whole result object rather than only its data, unlike the
                        // detail request.
                        mIOrganizationView.requestOrganizationSuccess(requestOrganizationResult);
                        return;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int errorCode) {
                if (mIOrganizationView == null) {
                    return;
                }
                if (errorCode != -2) {
                    this.mMsg = "数据处理错误!";
                } else {
                    this.mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestOrganizationResult requestResult) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIOrganizationView == null) {
                    return;
                }
                mIOrganizationView.hideProgress();
                if (this.mMsg == null) {
                    this.mMsg = "";
                }
                mIOrganizationView.requestFinish(this.mIsSuccess, ConstantUtil.isShowDialog(this.mMsg), this.mMsg);
            }
        });
    }

    /**
     * 调取网络接口申请加入组织
     */
    public void requestJoinOrganization() {
        if (mIJoinOrganizationView == null) {
            return;
        }

        // A null request object aborts silently, with no toast and no progress shown.
        JoinOrganizationVo vo = mIJoinOrganizationView.getVo();
        if (vo == null) {
            return;
        }

        // A null or empty join reason stops here with a toast, before any network call, so the
        // model never receives a blank reason.
        if (TextUtils.isEmpty(vo.getJoinReason())) {
            mIJoinOrganizationView.showToast("请输入申请加入原因!");
            return;
        }

        // The same vo that passed the reason check is the one sent to the model.
        getModel().requestJoinOrganization(mIJoinOrganizationView.getContext(), vo, new NetworkRequestUtil.NetworkRequestCallBack<RequestJoinOrganizationResult>() {

            private String mMsg;
            private boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIJoinOrganizationView == null) {
                    return;
                }
                mIJoinOrganizationView.showProgress("正在申请加入...");
            }

            @Override
            public void onNetworkRequestProgress(int requestCode, int max, int progress) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestJoinOrganizationResult requestJoinOrganizationResult, int requestCode) {
                if (mIJoinOrganizationView == null) {
                    return;
                }
                if (requestJoinOrganizationResult == null) {
                    this.mMsg = "数据处理错误或请求失败!";
                } else {
                    this.mMsg = requestJoinOrganizationResult.getMessage();
                    // On success only the flag is set and no data is forwarded, so the view learns
                    // the outcome through requestFinish alone.
                    if (200 == requestJoinOrganizationResult.getCode()) {
                        this.mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int errorCode) {
                if (mIJoinOrganizationView == null) {
                    return;
                }
                if (errorCode != -2) {
                    this.mMsg = "数据处理错误!";
                } else {
                    this.mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestJoinOrganizationResult requestResult) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIJoinOrganizationView == null) {
                    return;
                }
                mIJoinOrganizationView.hideProgress();
                if (this.mMsg == null) {
                    this.mMsg = "";
                }
                // A failed join reaches the view only through this call, with the flag false and
                // the server or fallback message.
                mIJoinOrganizationView.requestFinish(this.mIsSuccess, ConstantUtil.isShowDialog(this.mMsg), this.mMsg);
            }
        });
    }

    /**
     * 调取网络接口获取组织类型
     */
    public void requestOrgType() {
        if (mIOrgTypeView == null) {
            return;
        }
        // Type lookup follows the same flow; on code 200 the full result goes to
        // requestOrgTypeSuccess.
        getModel().requestOrgType(mIOrgTypeView.getContext(), mIOrgTypeView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestOrgTypeResult>() {

            private String mMsg;
            private boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIOrgTypeView == null) {
                    return;
                }
                mIOrgTypeView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestProgress(int requestCode, int max, int progress) {

            }

            @Override
            public void onNetworkRequestSuccess(RequestOrgTypeResult requestOrgTypeResult, int requestCode) {
                if (mIOrgTypeView == null) {
                    return;
                }
                if (requestOrgTypeResult == null) {
                    this.mMsg = "数据处理错误或请求失败!";
                } else {
                    this.mMsg = requestOrgTypeResult.getMessage();
                    if (200 == requestOrgTypeResult.getCode()) {
                        this.mIsSuccess = true;
                        mIOrgTypeView.requestOrgTypeSuccess(requestOrgTypeResult);
                        return;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String msg, int errorCode) {
                if (mIOrgTypeView == null) {
                    return;
                }
                if (errorCode != -2) {
                    this.mMsg = "数据处理错误!";
                } else {
                    this.mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestOrgTypeResult requestResult) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIOrgTypeView == null) {
                    return;
                }
                mIOrgTypeView.hideProgress();
                if (this.mMsg == null) {
                    this.mMsg = "";
                }
                // Runs even after the success hook has delivered data, so on success the view
                // receives both requestOrgTypeSuccess and this call.
                mIOrgTypeView.requestFinish(this.mIsSuccess, ConstantUtil.isShowDialog(this.mMsg), this.mMsg);
            }
        });
    }
}
