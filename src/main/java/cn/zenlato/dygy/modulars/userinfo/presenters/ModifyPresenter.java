/*
 * Validates and submits two account forms, an account-name change and a password change, each tied
 * to its own attached view, and relays progress and results back to that view. Both requests go
 * through the Model singleton; each call gets a fresh callback object holding its own success flag
 * and message, which the finish handler turns into one requestFinish report. destoryViews clears
 * both views, and every callback step that touches a view returns early once it is gone, so late
 * responses leave a closed screen alone.
 */
package cn.zenlato.dygy.modulars.userinfo.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IPresenter;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.ModifyAccountNumberVo;
import cn.zenlato.dygy.mvpbean.ReqModifyAccountNumberResult;
import cn.zenlato.dygy.mvpbean.RequestUpdatePwdResult;
import cn.zenlato.dygy.mvpbean.UpdatePwdVo;
import cn.zenlato.dygy.mvpmodel.IModel;
import cn.zenlato.dygy.mvpmodel.Model;
import cn.zenlato.dygy.util.ConstantUtil;

public class ModifyPresenter implements IPresenter {
    private UserinfoContract.IModifyAccountNumberView mIModifyAccountNumberView;
    private UserinfoContract.IUpdatePwdView mIUpdatePwdView;

    /**
     * A view must be attached here before requestModifyAccountNumber will send anything.
     */
    public void addIModifyAccountNumberView(UserinfoContract.IModifyAccountNumberView IModifyAccountNumberView) {
        this.mIModifyAccountNumberView = IModifyAccountNumberView;
    }

    public void addIUpdatePwdView(UserinfoContract.IUpdatePwdView IUpdatePwdView) {
        this.mIUpdatePwdView = IUpdatePwdView;
    }

    @Override
    public IModel getModel() {
        // Each call goes to Model.getInstance(), so the presenter keeps no model of its own.
        return Model.getInstance();
    }

    @Override
    public void destoryViews() {
        mIModifyAccountNumberView = null;
        mIUpdatePwdView = null;
    }

    /**
     * 修改账号
     */
    public void requestModifyAccountNumber() {
        if (mIModifyAccountNumberView == null) {
            return;
        }

        ModifyAccountNumberVo modifyAccountNumberVo = mIModifyAccountNumberView.getVo();
        // Only an empty username is rejected here; any other content goes to the server unchecked.
        if (TextUtils.isEmpty(modifyAccountNumberVo.getUsername())) {
            mIModifyAccountNumberView.showToast("请输入账号!");
            return;
        }

        // A new callback object per call keeps one request's flag and message from leaking into
        // the next.
        getModel().requestModifyAccountNumber(mIModifyAccountNumberView.getContext(), modifyAccountNumberVo, new RequestModifyAccountNumberCallBack());
    }

    /**
     * 修改密码
     */
    public void requestUpdatePwd() {
        if (mIUpdatePwdView == null) {
            return;
        }
        UpdatePwdVo vo = mIUpdatePwdView.getVo();
        if (vo == null) {
            return;
        }
        String oldPwd = vo.getOldPassword();
        String newPwd = vo.getNewPassword();
        String confirmPwd = vo.getConfirmPassword();

        // Checks stop at the first failure: empty old password, a new password that is empty or
        // only spaces, one containing any space, one shorter than 8 characters, then a
        // confirmation that differs. For example " abc" fails the space check, and "abcdefg" fails
        // the length check with 7 characters.
        if (TextUtils.isEmpty(oldPwd)) {
            mIUpdatePwdView.showToast("请输入原密码!");
            return;
        }
        if (TextUtils.isEmpty(newPwd.replace(" ", ""))) {
            mIUpdatePwdView.showToast("请输入新密码!");
            return;
        }
        if (newPwd.contains(" ")) {
            mIUpdatePwdView.showToast("输入的新密码包含空格!");
            return;
        }
        if (newPwd.length() < 8) {
            mIUpdatePwdView.showToast("输入的新密码长度不能小于8位");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            mIUpdatePwdView.showToast("两次输入的新密码不一致!");
            return;
        }

        getModel().requestUpdatePwd(mIUpdatePwdView.getContext(), vo, new NetworkRequestUtil.NetworkRequestCallBack<RequestUpdatePwdResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIUpdatePwdView == null) {
                    return;
                }
                mIUpdatePwdView.showProgress("正在修改...");
            }

            @Override
            public void onNetworkRequestSuccess(RequestUpdatePwdResult requestUpdatePwdResult, int tag) {
                if (mIUpdatePwdView == null) {
                    return;
                }
                if (requestUpdatePwdResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    mMsg = requestUpdatePwdResult.getMessage();
                    // On code 200 the view also receives the full result through
                    // onRequestUpdatePwdSuccess, separate from the requestFinish report.
                    if (200 == requestUpdatePwdResult.getCode()) {
                        mIsSuccess = true;
                        mIUpdatePwdView.onRequestUpdatePwdSuccess(requestUpdatePwdResult);
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int tag) {
                if (mIUpdatePwdView == null) {
                    return;
                }
                // Tag -2 keeps the raw error text; other tags get the generic message.
                if (-2 == tag) {
                    mMsg = error;
                } else {
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(RequestUpdatePwdResult requestUpdatePwdResult) {

            }

            @Override
            public void onNetworkRequestProgress(int bytesWritten, int totalSize, int currentRetry) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mIUpdatePwdView == null) {
                    return;
                }
                mIUpdatePwdView.hideProgress();

                // A null message becomes empty, for example after a 200 result without a message,
                // so requestFinish gets a string.
                if (mMsg == null) {
                    mMsg = "";
                }
                mIUpdatePwdView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    /**
     * Holds one account-change request's success flag and message as fields; being an inner class,
     * it reads the presenter's current view field, so destoryViews takes effect on requests
     * already in flight.
     */
    private class RequestModifyAccountNumberCallBack implements NetworkRequestUtil.NetworkRequestCallBack<ReqModifyAccountNumberResult> {
        boolean mIsSuccess = false;
        String mMsg;

        @Override
        public void onNetworkRequestPrepare() {
            if (mIModifyAccountNumberView == null) {
                return;
            }
            mIModifyAccountNumberView.showProgress("正在提交...");
        }

        @Override
        public void onNetworkRequestSuccess(ReqModifyAccountNumberResult reqModifyAccountNumberResult, int tag) {
            if (mIModifyAccountNumberView == null) {
                return;
            }
            if (reqModifyAccountNumberResult == null) {
                mMsg = "数据处理错误或请求失败!";
            } else {
                mMsg = reqModifyAccountNumberResult.getMessage();
                if (200 == reqModifyAccountNumberResult.getCode()) {
                    mIsSuccess = true;
                    // On code 200 the view gets the returned sign, or null when the result has no
                    // data block, so the view must accept a null sign.
                    ReqModifyAccountNumberResult.DataBean data = reqModifyAccountNumberResult.getData();
                    if (data == null) {
                        mIModifyAccountNumberView.requestModifyAccountNumberSuccess(null);
                    } else {
                        mIModifyAccountNumberView.requestModifyAccountNumberSuccess(data.getSign());
                    }
                }
            }
        }

        @Override
        public void onNetworkRequestError(String error, int tag) {
            if (mIModifyAccountNumberView == null) {
                return;
            }
            // Same tag rule as the password request: -2 shows the error text, anything else the
            // generic message.
            if (-2 == tag) {
                mMsg = error;
            } else {
                mMsg = "数据处理错误!";
            }
        }

        @Override
        public void onNetworkRequestAnalysis(ReqModifyAccountNumberResult requestUpdateUserInfoResult) {

        }

        @Override
        public void onNetworkRequestProgress(int bytesWritten, int totalSize, int currentRetry) {

        }

        @Override
        public void onNetworkRequestFinish() {
            if (mIModifyAccountNumberView == null) {
                return;
            }
            mIModifyAccountNumberView.hideProgress();

            if (mMsg == null) {
                mMsg = "";
            }
            mIModifyAccountNumberView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
        }
    }
}
