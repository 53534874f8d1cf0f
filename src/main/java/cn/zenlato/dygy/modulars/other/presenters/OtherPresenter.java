/*
 * Drives two network flows: loading public servant exam data, and sending a verification code to a
 * mobile number after checking it locally. Views are attached one by one through add methods and
 * all five slots are cleared together by destoryViews. Each flow checks that its view is attached,
 * sends the view's parameters through the shared Model singleton, and uses a new callback. That
 * callback records a message and a success flag in its success or error handler and reports them
 * through requestFinish in its finish handler. Every callback re-checks its view for null, so work
 * done after destoryViews is dropped.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IPresenter;
import cn.zenlato.dygy.modulars.other.contracts.IAppInfoView;
import cn.zenlato.dygy.modulars.other.contracts.IIntegralTimeView;
import cn.zenlato.dygy.modulars.other.contracts.IPublicServantView;
import cn.zenlato.dygy.modulars.other.contracts.ISlideView;
import cn.zenlato.dygy.modulars.other.contracts.IVerificationCodeView;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.RequestPublicServantResult;
import cn.zenlato.dygy.mvpbean.RequestVerificationCodeResult;
import cn.zenlato.dygy.mvpbean.VerificationCodeVo;
import cn.zenlato.dygy.mvpmodel.IModel;
import cn.zenlato.dygy.mvpmodel.Model;
import cn.zenlato.dygy.util.CheckUtil;
import cn.zenlato.dygy.util.ConstantUtil;

public class OtherPresenter implements IPresenter {
    /**
     * Each slot is set only by its own add method, and all five are nulled together by
     * destoryViews.
     */
    private ISlideView mISlideView; // 开机滚动图
    private IPublicServantView mIPublicServantView; // 公务员考试接口
    private IAppInfoView mIAppInfoView; // APP信息接口
    private IVerificationCodeView mIVerificationCodeView; // 验证码接口
    private IIntegralTimeView mIIntegralTimeView; // 积分时间接口

    public void addIPublicServantView(IPublicServantView IPublicServantView) {
        this.mIPublicServantView = IPublicServantView;
    }

    public void addISlideView(ISlideView slideView) {
        this.mISlideView = slideView;
    }

    public void addIAppInfoView(IAppInfoView appInfoView) {
        this.mIAppInfoView = appInfoView;
    }

    public void addIVerificationCodeView(IVerificationCodeView IVerificationCodeView) {
        this.mIVerificationCodeView = IVerificationCodeView;
    }

    public void addIIntegralTimeView(IIntegralTimeView IIntegralTimeView) {
        this.mIIntegralTimeView = IIntegralTimeView;
    }

    @Override
    public IModel getModel() {
        // The shared Model singleton is fetched on every call, so this presenter holds no model
        // state.
        return Model.getInstance();
    }

    @Override
    public void destoryViews() {
        // Clearing every slot here is what lets the callbacks below return early once the screen
        // is gone.
        this.mIPublicServantView = null;
        this.mISlideView = null;
        mIAppInfoView = null;
        mIVerificationCodeView = null;
        mIIntegralTimeView = null;
    }

    /**
     * 获取公务员考试
     */
    public void requestPublicServant() {
        if (mIPublicServantView == null) {
            return;
        }
        // A new callback per call keeps mMsg and mIsSuccess local to this one request.
        getModel().requestPublicServant(mIPublicServantView.getContext(), mIPublicServantView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<RequestPublicServantResult>() {
            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIPublicServantView == null) {
                    return;
                }
                mIPublicServantView.showProgress("正在加载数据...");
            }

            @Override
            public void onNetworkRequestSuccess(RequestPublicServantResult result, int flag) {
                if (mIPublicServantView == null) {
                    return;
                }
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // The server message is kept even on code 200, so it can reach requestFinish
                    // after a success.
                    mMsg = result.getMessage();
                    if (result.getCode() == 200) {
                        mIsSuccess = true;
                        // The whole result object is handed over, not just its data, which is
                        // unlike the verification flow that passes only getData().
                        mIPublicServantView.onRequestPublicservantSuccess(result);
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int code) {
                if (mIPublicServantView == null) {
                    return;
                }
                // Only error code -2 keeps the supplied text; any other code becomes the generic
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
                if (mIPublicServantView == null) {
                    return;
                }
                mIPublicServantView.hideProgress();
                // Null becomes "", so requestFinish never receives a null message.
                if (mMsg == null) {
                    mMsg = "";
                }
                mIPublicServantView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(RequestPublicServantResult result) {
            }
        });
    }

    /**
     * 获取验证码
     */
    public void requestVerificationCode() {
        if (mIVerificationCodeView == null) {
            return;
        }
        VerificationCodeVo vo = mIVerificationCodeView.getVo();
        // Spaces are removed only for checking; e.g. "138 0000 0000" is checked as "13800000000",
        // but this method does not write the stripped value back into vo before sending it.
        String s = vo.getMobile().replace(" ", "");
        if (TextUtils.isEmpty(s)) {
            mIVerificationCodeView.showToast("请输入手机号!");
            // breakOff is called on both validation failures so the view learns the attempt ended
            // before any request; the earlier exit for a missing view calls no view method.
            mIVerificationCodeView.breakOff();
            return;
        }

        // The number format is judged by CheckUtil.isMobileNO on the stripped string; a false
        // result stops the send here.
        if (!CheckUtil.isMobileNO(s)) {
            mIVerificationCodeView.showToast("输入的手机号有误!");
            mIVerificationCodeView.breakOff();
            return;
        }

        // The original vo goes to the model, and a fresh callback keeps this request's message and
        // flag separate from any other.
        getModel().requestVerificationCode(mIVerificationCodeView.getContext(), vo, new NetworkRequestUtil.NetworkRequestCallBack<RequestVerificationCodeResult>() {
            String mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mIVerificationCodeView == null) {
                    return;
                }
                mIVerificationCodeView.showProgress("正在发送验证码...");
            }

            @Override
            public void onNetworkRequestSuccess(RequestVerificationCodeResult result, int flag) {
                if (mIVerificationCodeView == null) {
                    return;
                }

                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // The message is stored whatever the code, so a 200 reply's text is also shown
                    // through requestFinish.
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        // Only the data part of the result reaches the view, and only on code 200.
                        mIVerificationCodeView.onRequestVerificationCodeSuccess(result.getData());
                    }
                }
            }

            @Override
            public void onNetworkRequestError(String error, int code) {
                if (mIVerificationCodeView == null) {
                    return;
                }
                // Same mapping as above: -2 passes the error text through, and every other code is
                // replaced with the generic message.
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
                if (mIVerificationCodeView == null) {
                    return;
                }
                mIVerificationCodeView.hideProgress();
                if (mMsg == null) {
                    mMsg = "";
                }
                // Hides progress first, then reports the success flag and message stored on this
                // callback by whichever handler ran.
                mIVerificationCodeView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(RequestVerificationCodeResult result) {
            }
        });
    }
}
