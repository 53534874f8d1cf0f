/*
 * Validates the mobile-number form held by an attached view and, when it passes, asks an EditModel
 * to submit it, reporting progress and the outcome back to that view. The view must be attached
 * with addEditMobileNumView before requestUpdateMobile does anything, and onDestroyView detaches
 * it; each callback that touches the view checks for that detach, so a response arriving after the
 * screen is gone is ignored.
 */
package cn.zenlato.dygy.modulars.userinfo.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.modulars.userinfo.models.IEditModel;
import cn.zenlato.dygy.modulars.userinfo.models.impl.EditModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.UpdateMobileNumVo;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.util.CheckUtil;
import cn.zenlato.dygy.util.ConstantUtil;

public class EditPresenter implements IBasePresenter<IEditModel> {
    private UserinfoContract.IEditMobileNumView mEditMobileNumView;
    private IEditModel mEditModel;

    @Override
    public IEditModel getModel() {
        // The model is created on first use, and the same instance serves every later request from
        // this presenter.
        if (mEditModel == null) {
            mEditModel = new EditModel();
        }
        return mEditModel;
    }

    @Override
    public void onDestroyView() {
        mEditMobileNumView = null;
    }

    public void addEditMobileNumView(UserinfoContract.IEditMobileNumView editMobileNumView) {
        mEditMobileNumView = editMobileNumView;
    }

    /**
     * 提交修改手机号信息
     *
     */
    public void requestUpdateMobile() {
        if (mEditMobileNumView == null) {
            return;
        }

        UpdateMobileNumVo vo = mEditMobileNumView.getVo();
        if (vo == null) {
            return;
        }

        String mobileNum = vo.getMobileNum();
        String vcode = vo.getVcode();
        // Checks run in order and stop at the first failure with a toast: empty number, then the
        // CheckUtil.isMobileNO format check, then an empty verification code; for example, a
        // well-formed number with an empty code gets only the code prompt.
        if (TextUtils.isEmpty(mobileNum)) {
            mEditMobileNumView.showToast("请输入手机号!");
            return;
        }
        if (!CheckUtil.isMobileNO(mobileNum)) {
            mEditMobileNumView.showToast("输入的手机号格式有误!");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            mEditMobileNumView.showToast("请输入验证码!");
            return;
        }

        getModel().requestUpdateMobile(mEditMobileNumView.getContext(), mEditMobileNumView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            // State for this one request: the success or error handler fills these, and
            // onNetworkRequestFinish reads them to report a single result.
            boolean mIsSuccess = false;
            String mMsg;
            @Override
            public void onNetworkRequestPrepare() {
                if (mEditMobileNumView == null) {
                    return;
                }
                if (mEditMobileNumView.isShowProgressDialog()) {
                    mEditMobileNumView.showProgress("正在修改...");
                }
            }

            @Override
            public void onNetworkRequestSuccess(BaseResult baseResult, int tag) {
                if (mEditMobileNumView == null) {
                    return;
                }
                if (baseResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    mMsg = baseResult.getMessage();
                    // Only code 200 counts as success; any other code keeps mIsSuccess false but
                    // still carries the server's message to the view.
                    if (200 == baseResult.getCode()) {
                        mIsSuccess = true;
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int tag) {
                if (mEditMobileNumView == null) {
                    return;
                }
                // With tag -2 the error text is passed to the user as given; every other tag is
                // replaced with a fixed generic message.
                if (-2 == tag) {
                    mMsg = error;
                } else {
                    mMsg = "数据处理错误!";
                }
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult baseResult) {

            }

            @Override
            public void onNetworkRequestProgress(int bytesWritten, int totalSize, int currentRetry) {

            }

            @Override
            public void onNetworkRequestFinish() {
                if (mEditMobileNumView == null) {
                    return;
                }
                if (mEditMobileNumView.isShowProgressDialog()) {
                    mEditMobileNumView.hideProgress();
                }

                // A null message becomes empty so isShowDialog and requestFinish always get a
                // string; it is null when a 200 result carried no message or neither handler set
                // it.
                if (mMsg == null) {
                    mMsg = "";
                }
                mEditMobileNumView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }
}
