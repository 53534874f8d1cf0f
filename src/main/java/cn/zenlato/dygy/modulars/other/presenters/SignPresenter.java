/*
 * Coordinates four sign-in requests between their views and an ISignModel: a study sign-in, a
 * study sign-in code (shown with the message "正在生成二维码"), an event fast sign-in and a
 * social-work-learning fast sign-in. Each view is registered through its add method. Each request
 * method reads the context and value object from that view, hands them to the lazily created
 * model, and passes an anonymous callback. The callback collects a success flag and a message,
 * then reports both to the view in onNetworkRequestFinish. onDestroyView clears every view, and
 * each callback step checks its view field first, so late responses leave the UI alone.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.other.contracts.IStudySignCodeView;
import cn.zenlato.dygy.modulars.other.contracts.IStudySignView;
import cn.zenlato.dygy.modulars.other.models.ISignModel;
import cn.zenlato.dygy.modulars.other.models.impl.SignModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EventFastSignVo;
import cn.zenlato.dygy.mvpbean.SocialWorkLearningFastSignVo;
import cn.zenlato.dygy.mvpbean.StudySignCodeResult;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.util.ConstantUtil;

/**
 * @desc : 签到Presenter
 */
public class SignPresenter implements IBasePresenter<ISignModel> {
    /**
     * Created on first use by getModel and kept for the presenter's lifetime. Read it through
     * getModel, because it stays null until then.
     */
    ISignModel mSignModel;

    /**
     * The four view fields are set only by their add methods and reset to null by onDestroyView. A
     * request is skipped while its view is null.
     */
    IStudySignView mStudySignView;

    IStudySignCodeView mStudySignCodeView;

    BaseView<EventFastSignVo> mEventFastSignView;

    BaseView<SocialWorkLearningFastSignVo> mSocialWorkLearningFastSignView;

    /**
     * @return 获取ISignModel实体
     */
    @Override
    public ISignModel getModel() {
        // The first call builds a SignModel, and every later call returns that same instance.
        if (mSignModel == null) {
            mSignModel = new SignModel();
        }
        return mSignModel;
    }

    @Override
    public void onDestroyView() {
        // The callbacks read these outer fields rather than captured copies, so clearing them here
        // makes every pending callback step return early.
        mStudySignView = null;
        mStudySignCodeView = null;
        mEventFastSignView = null;
        mSocialWorkLearningFastSignView = null;
    }

    public void addStudySignView(IStudySignView studySignView) {
        mStudySignView = studySignView;
    }

    public void addStudySignCodeView(IStudySignCodeView studySignCodeView) {
        mStudySignCodeView = studySignCodeView;
    }

    public void addEventFastSignView(BaseView<EventFastSignVo> eventFastSignView) {
        mEventFastSignView = eventFastSignView;
    }

    public void addSocialWorkLearningFastSignView(BaseView<SocialWorkLearningFastSignVo> socialWorkLearningFastSignView) {
        mSocialWorkLearningFastSignView = socialWorkLearningFastSignView;
    }

    /**
     * 请求学习签到数据
     */
    public void requestStudySign() {
        // Without a registered view there is no context or value object to send, so no request is
        // made.
        if (mStudySignView == null) {
            return;
        }

        getModel().requestStudySign(mStudySignView.getContext(), mStudySignView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            // State for this request only. The flag becomes true only when the server returns code
            // 200, and the message stays null unless a success or error step sets it.
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
            }

            @Override
            public void onNetworkRequestSuccess(BaseResult baseResult, int code) {
                if (mStudySignView == null) {
                    return;
                }

                // A null result keeps the flag false and sets a fixed error text for the finish
                // step.
                if (baseResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                    return;
                }

                // The server message is kept for any code. For example, code 200 with message "ok"
                // gives requestFinish(true, isShowDialog("ok"), "ok").
                mMsg = baseResult.getMessage();
                // 如果签到成功
                if (200 == baseResult.getCode()) {
                    mIsSuccess = true;
                }
            }

            @Override
            public void onNetworkRequestProgress(int max, int progress, int code) {
            }

            @Override
            public void onNetworkRequestError(String msg, int code) {
                if (mStudySignView == null) {
                    return;
                }

                // 错误码不为-2时显示统一提示
                if (code != -2) {
                    mMsg = "数据处理错误!";
                    return;
                }
                mMsg = msg;
            }

            @Override
            public void onNetworkRequestFinish() {
                // This is the only place the study view hears the outcome. It uses whatever the
                // success or error step stored.
                if (mStudySignView == null) {
                    return;
                }

                // A missing message becomes an empty string, so isShowDialog and requestFinish
                // always get a non-null value. A 200 result with a null message reports (true,
                // isShowDialog(""), "").
                if (mMsg == null) {
                    mMsg = "";
                }

                mStudySignView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult baseResult) {
            }
        });
    }

    /**
     * 请求学习签到码
     */
    public void requestStudySignCode() {
        if (mStudySignCodeView == null) {
            return;
        }

        getModel().requestStudySignCode(mStudySignCodeView.getContext(), mStudySignCodeView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<StudySignCodeResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                // Unlike the study sign-in, this request shows a progress message.
                // onNetworkRequestFinish hides it again.
                if (mStudySignCodeView == null) {
                    return;
                }

                // 请求之前进行显示ProgressBar
                mStudySignCodeView.showProgress("正在生成二维码...");
            }

            @Override
            public void onNetworkRequestSuccess(StudySignCodeResult baseResult, int code) {
                if (mStudySignCodeView == null) {
                    return;
                }

                // A null result keeps the flag false, and the view receives no requestSuccess
                // call.
                if (baseResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                    return;
                }

                // 如果请求成功
                if (200 == baseResult.getCode()) {
                    mIsSuccess = true;
                    // On code 200 the sign code goes to requestSuccess at once, before the finish
                    // step. When the result has no data, requestSuccess receives null instead.
                    StudySignCodeResult.DataBean dataBean = baseResult.getData();
                    if (dataBean == null) {
                        mStudySignCodeView.requestSuccess(null);
                        return;
                    }
                    mStudySignCodeView.requestSuccess(dataBean.getSign_code());
                    // Returning here leaves mMsg null, so the finish step reports success with an
                    // empty message.
                    return;
                }

                // Only non-200 results store the server message, and the flag stays false for
                // them.
                mMsg = baseResult.getMessage();
            }

            @Override
            public void onNetworkRequestProgress(int max, int progress, int code) {
            }

            @Override
            public void onNetworkRequestError(String msg, int code) {
                if (mStudySignCodeView == null) {
                    return;
                }

                // 错误码不为-2时显示统一提示
                if (code != -2) {
                    // Error mapping is the same as for the study sign-in: only code -2 keeps the
                    // given text.
                    mMsg = "数据处理错误!";
                    return;
                }
                mMsg = msg;
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mStudySignCodeView == null) {
                    return;
                }

                // Progress is hidden before requestFinish, so the view is not left showing a
                // spinner when the result is reported.
                mStudySignCodeView.hideProgress();

                if (mMsg == null) {
                    mMsg = "";
                }

                mStudySignCodeView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(StudySignCodeResult baseResult) {
            }
        });
    }

    /**
     * 活动快速签到
     */
    public void requestEventFastSign() {
        if (mEventFastSignView == null) {
            return;
        }

        // The view's prepare is called right away, before the request is issued. This is separate
        // from the callback's onNetworkRequestPrepare, which shows progress later.
        mEventFastSignView.prepare();

        getModel().requestEventFastSign(mEventFastSignView.getContext(), mEventFastSignView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                if (mEventFastSignView == null) {
                    return;
                }

                // 请求之前进行显示ProgressBar
                mEventFastSignView.showProgress("正在签到...");
            }

            @Override
            public void onNetworkRequestSuccess(BaseResult baseResult, int code) {
                if (mEventFastSignView == null) {
                    return;
                }

                if (baseResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                    return;
                }

                mMsg = baseResult.getMessage();
                // 如果签到成功
                if (200 == baseResult.getCode()) {
                    mIsSuccess = true;
                }
            }

            @Override
            public void onNetworkRequestProgress(int max, int progress, int code) {
            }

            @Override
            public void onNetworkRequestError(String msg, int code) {
                if (mEventFastSignView == null) {
                    return;
                }

                // 错误码不为-2时显示统一提示
                if (code != -2) {
                    // Any code other than -2 shows the fixed text, and code -2 forwards msg.
                    mMsg = "数据处理错误!";
                    return;
                }
                mMsg = msg;
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mEventFastSignView == null) {
                    return;
                }

                // The event view's progress is hidden before the outcome is reported, and the
                // empty-message default follows.
                mEventFastSignView.hideProgress();

                if (mMsg == null) {
                    mMsg = "";
                }

                mEventFastSignView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult baseResult) {
            }
        });
    }

    /**
     * 社工学习快速签到
     */
    public void requestSocialWorkLearningFastSign() {
        if (mSocialWorkLearningFastSignView == null) {
            return;
        }

        // As with the event sign-in, the view's prepare is called before the model request is
        // sent.
        mSocialWorkLearningFastSignView.prepare();

        getModel().requestSocialWorkLearningFastSign(mSocialWorkLearningFastSignView.getContext(), mSocialWorkLearningFastSignView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            boolean mIsSuccess = false;
            String mMsg;

            @Override
            public void onNetworkRequestPrepare() {
                if (mSocialWorkLearningFastSignView == null) {
                    return;
                }

                // 请求之前进行显示ProgressBar
                mSocialWorkLearningFastSignView.showProgress("正在签到...");
            }

            @Override
            public void onNetworkRequestSuccess(BaseResult baseResult, int code) {
                if (mSocialWorkLearningFastSignView == null) {
                    return;
                }

                // A null result leaves the flag false and stores the fixed failure text.
                if (baseResult == null) {
                    mMsg = "数据处理错误或请求失败!";
                    return;
                }

                mMsg = baseResult.getMessage();
                // 如果签到成功
                if (200 == baseResult.getCode()) {
                    mIsSuccess = true;
                }
            }

            @Override
            public void onNetworkRequestProgress(int max, int progress, int code) {
            }

            @Override
            public void onNetworkRequestError(String msg, int code) {
                if (mSocialWorkLearningFastSignView == null) {
                    return;
                }

                // 错误码不为-2时显示统一提示
                if (code != -2) {
                    // Codes other than -2 hide the given text behind a fixed message.
                    mMsg = "数据处理错误!";
                    return;
                }
                mMsg = msg;
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mSocialWorkLearningFastSignView == null) {
                    return;
                }

                // The finish step hides progress, changes a null message to "", and reports the
                // stored flag and message to this view.
                mSocialWorkLearningFastSignView.hideProgress();

                if (mMsg == null) {
                    mMsg = "";
                }

                mSocialWorkLearningFastSignView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult baseResult) {
            }
        });
    }
}
