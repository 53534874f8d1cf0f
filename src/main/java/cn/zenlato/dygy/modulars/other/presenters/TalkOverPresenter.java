/*
 * Wires six discussion screens (speak list, reply list, like list, like action, speak action,
 * reply action) to one lazily created discussion model. Each screen view is attached through its
 * own add method; a request method returns at once when its view is absent, and otherwise reads
 * the view's context and value object and hands them to the model with an anonymous callback.
 * Every callback keeps its own message and success flag, fills them in the success or error hook,
 * and reports both to the view in the finish hook. onDestroyView clears every view reference, and
 * each hook checks its view for null, so a reply arriving after teardown is dropped.
 */
package cn.zenlato.dygy.modulars.other.presenters;

import android.text.TextUtils;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussLikeListView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussLikeView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussReplyListView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussReplyView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussSpeakListView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussSpeakView;
import cn.zenlato.dygy.modulars.other.models.IDiscussModel;
import cn.zenlato.dygy.modulars.other.models.impl.DiscussModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.DiscussLikeListResult;
import cn.zenlato.dygy.mvpbean.DiscussReplyListResult;
import cn.zenlato.dygy.mvpbean.DiscussReplyVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;
import cn.zenlato.dygy.mvpbean.DiscussSpeakResult;
import cn.zenlato.dygy.mvpbean.base.BaseResult;
import cn.zenlato.dygy.util.ConstantUtil;

/**
 * Serves as the presenter for all six discussion views at once; any subset may be attached, and
 * each request method uses only its own view field.
 */
public class TalkOverPresenter implements IBasePresenter<IDiscussModel> {

    /**
     * Created on the first getModel call and reused for every later request from this presenter.
     */
    private IDiscussModel   mDiscussModel;
    /**
     * Each view field is set by its matching add method, cleared by onDestroyView, and read both
     * before a request and again inside that request's callback hooks.
     */
    private IDiscussSpeakListView   mDiscussSpeakListView;
    private IDiscussReplyListView   mDiscussReplyListView;
    private IDiscussLikeListView    mDiscussLikeListView;
    private IDiscussLikeView        mDiscussLikeView;
    private IDiscussSpeakView       mDiscussSpeakView;
    private IDiscussReplyView       mDiscussReplyView;


    @Override
    public IDiscussModel getModel() {
        // Lazy creation means the model exists only once some request or caller asks for it.
        if (mDiscussModel == null)
            mDiscussModel = new DiscussModel();
        return mDiscussModel;
    }

    @Override
    public void onDestroyView() {
        // After this runs, the request methods return without calling the model, and callbacks
        // already in flight skip every view call because their null checks now fail.
        mDiscussSpeakListView = null;
        mDiscussReplyListView = null;
        mDiscussLikeListView = null;
        mDiscussLikeView = null;
        mDiscussSpeakView = null;
        mDiscussReplyView = null;
    }

    /**
     * Replaces any speak-list view attached before; there is one slot per view type, not a list.
     */
    public void addIDiscussSpeakListView(IDiscussSpeakListView mDiscussSpeakListView) {
        this.mDiscussSpeakListView = mDiscussSpeakListView;
    }

    public void addIDiscussReplyListView(IDiscussReplyListView mDiscussReplyListView) {
        this.mDiscussReplyListView = mDiscussReplyListView;
    }

    public void addIDiscussLikeListView(IDiscussLikeListView mDiscussLikeListView) {
        this.mDiscussLikeListView = mDiscussLikeListView;
    }

    public void addIDiscussLikeView(IDiscussLikeView mDiscussLikeView) {
        this.mDiscussLikeView = mDiscussLikeView;
    }

    public void addIDiscussSpeakView(IDiscussSpeakView mDiscussSpeakView) {
        this.mDiscussSpeakView = mDiscussSpeakView;
    }

    public void addIDiscussReplyView(IDiscussReplyView mDiscussReplyView) {
        this.mDiscussReplyView = mDiscussReplyView;
    }

    /**
     * Loads a page of speak entries using the paging or filter values the view supplies through
     * getVo. Unlike the reply and like lists, this request shows no progress indicator.
     */
    public void requestDiscussSpeakList() {
        if (mDiscussSpeakListView == null)
            return;
        getModel().requestDiscussSpeakList(mDiscussSpeakListView.getContext(),
                mDiscussSpeakListView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<DiscussSpeakListResult>() {
            // Per-request state, so two overlapping requests never share a message or flag. mMsg
            // stays null on a code-200 reply, and the finish hook turns that into an empty string.
            private String  mMsg;
            private boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int currentLength, int totalLength, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(DiscussSpeakListResult result, int isCache) {
                // The view is looked up again here rather than captured, so a view cleared by
                // onDestroyView during the request is not touched.
                if (mDiscussSpeakListView == null)
                    return;
                // Three outcomes: a null result gets a fixed failure message, code 200 marks
                // success and forwards the data, and any other code keeps the server's message for
                // the finish hook.
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else if (200 == result.getCode()) {
                    mIsSuccess = true;
                    DiscussSpeakListResult.DataBean data = result.getData();
                    // A code-200 reply without a data block still counts as success and is passed
                    // on as a null list with zero pages.
                    if (data == null) {
                        mDiscussSpeakListView.requestSuccess(null, 0);
                    } else {
                        mDiscussSpeakListView.requestSuccess(data.getSpeak_list(), data.getTotal_page());
                    }
                } else {
                    mMsg = result.getMessage();
                }
            }

            @Override
            public void onNetworkRequestAnalysis(DiscussSpeakListResult result) {

            }

            // An errorType of -2 passes the network layer's own message through; every other
            // errorType is replaced by one fixed message.
            @Override
            public void onNetworkRequestError(String msg, int errorType) {
                if (mDiscussSpeakListView == null)
                    return;
                if (errorType != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mDiscussSpeakListView == null)
                    return;
                // A null message becomes an empty string so isShowDialog and the view always
                // receive a non-null value, for example after a successful list load.
                if (mMsg == null) {
                    mMsg = "";
                }
                // Reports success and message together; isShowDialog decides from the message
                // alone whether the view should show it as a dialog.
                mDiscussSpeakListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    /**
     * Same flow as the speak list, except that a progress indicator is shown in the prepare hook
     * and hidden in the finish hook.
     */
    public void requestDiscussReplyList() {
        if (mDiscussReplyListView == null)
            return;
        getModel().requestDiscussReplyList(mDiscussReplyListView.getContext(),
                mDiscussReplyListView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<DiscussReplyListResult>() {
            String  mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mDiscussReplyListView == null)
                    return;
                // Shown before the request goes out; hideProgress in onNetworkRequestFinish
                // removes it, even when the view reference was set again in between.
                mDiscussReplyListView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestProgress(int currentLength, int totalLength, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(DiscussReplyListResult result, int isCache) {
                if (mDiscussReplyListView == null)
                    return;
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else if (200 == result.getCode()) {
                    mIsSuccess = true;
                    DiscussReplyListResult.DataBean data = result.getData();
                    if (data == null) {
                        mDiscussReplyListView.requestSuccess(null, 0);
                    } else {
                        mDiscussReplyListView.requestSuccess(data.getReply_list(), data.getTotal_page());
                    }
                } else {
                    mMsg = result.getMessage();
                }
            }

            @Override
            public void onNetworkRequestAnalysis(DiscussReplyListResult result) {

            }

            @Override
            public void onNetworkRequestError(String msg, int errorType) {
                if (mDiscussReplyListView == null)
                    return;
                if (errorType != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mDiscussReplyListView == null)
                    return;
                // Hidden before requestFinish, so the view has already dropped the indicator when
                // it reacts to the outcome.
                mDiscussReplyListView.hideProgress();
                if (mMsg == null) {
                    mMsg = "";
                }
                mDiscussReplyListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    /**
     * Loads a page of like records; progress is shown and hidden the same way as in the reply
     * list.
     */
    public void requestDiscussLikeList() {
        if (mDiscussLikeListView == null)
            return;
        getModel().requestDiscussLikeList(mDiscussLikeListView.getContext(),
                mDiscussLikeListView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<DiscussLikeListResult>() {
            String  mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {
                if (mDiscussLikeListView == null)
                    return;
                mDiscussLikeListView.showProgress("正在加载...");
            }

            @Override
            public void onNetworkRequestProgress(int currentLength, int totalLength, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(DiscussLikeListResult result, int isCache) {
                if (mDiscussLikeListView == null)
                    return;
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else if (200 == result.getCode()) {
                    mIsSuccess = true;
                    DiscussLikeListResult.DataBean data = result.getData();
                    if (data == null) {
                        mDiscussLikeListView.requestSuccess(null, 0);
                    } else {
                        mDiscussLikeListView.requestSuccess(data.getLike_list(), data.getTotal_page());
                    }
                } else {
                    mMsg = result.getMessage();
                }
            }

            @Override
            public void onNetworkRequestAnalysis(DiscussLikeListResult result) {

            }

            @Override
            public void onNetworkRequestError(String msg, int errorType) {
                if (mDiscussLikeListView == null)
                    return;
                if (errorType != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mDiscussLikeListView == null)
                    return;
                mDiscussLikeListView.hideProgress();
                if (mMsg == null) {
                    mMsg = "";
                }
                mDiscussLikeListView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    /**
     * Sends one like action. The result carries no data, so the view only learns success or
     * failure and the server's message.
     */
    public void requestDiscussLike() {
        if (mDiscussLikeView == null)
            return;
        getModel().requestDiscussLike(mDiscussLikeView.getContext(), mDiscussLikeView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            String  mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int currentLength, int totalLength, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(BaseResult result, int isCache) {
                if (mDiscussLikeView == null)
                    return;
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // The server message is stored even on code 200, so a successful like can
                    // still produce a message for the finish hook.
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        mDiscussLikeView.requestSuccess();
                    }
                }
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult result) {

            }

            @Override
            public void onNetworkRequestError(String msg, int errorType) {
                if (mDiscussLikeView == null)
                    return;
                if (errorType != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mDiscussLikeView == null)
                    return;
                if (mMsg == null) {
                    mMsg = "";
                }
                mDiscussLikeView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    /**
     * Checks the text in two steps before sending: the text must not be blank, and it must not
     * exceed 255 characters once whitespace is normalised. Either failure shows a toast and sends
     * nothing. getContent must not return null, since trim is called on it directly.
     */
    public void requestDiscussSpeak() {
        if (mDiscussSpeakView == null)
            return;
        // getVo is called again when the request is sent, so the view's value object is read both
        // here and at sending time.
        String content = mDiscussSpeakView.getVo().getContent();
        // Whitespace at the ends is removed before the emptiness test, so content made only of
        // spaces, tabs or newlines is rejected here.
        if (TextUtils.isEmpty(content.trim().replace(" ", ""))) {
            mDiscussSpeakView.showToast("请输入发表内容!");
            return;
        }
        // Runs of whitespace collapse to one space before the text is counted. For example, "ab",
        // then five spaces and a newline, then "cd" becomes "ab cd", which counts as 5 characters.
        // The raw text can therefore exceed 255 characters and still pass.
        if (content.trim().replaceAll("\\s{1,}", " ").length() > 255) {
            mDiscussSpeakView.showToast("输入的内容不能超过" + 255 + "个字!");
            return;
        }
        getModel().requestDiscussSpeak(mDiscussSpeakView.getContext(), mDiscussSpeakView.getVo(),
                new NetworkRequestUtil.NetworkRequestCallBack<DiscussSpeakResult>() {
            String  mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int currentLength, int totalLength, int percent) {

            }

            @Override
            public void onNetworkRequestSuccess(DiscussSpeakResult result, int isCache) {
                if (mDiscussSpeakView == null)
                    return;
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        // The data block is forwarded as is, so on code 200 the view can receive
                        // null when the server sends no data.
                        DiscussSpeakResult.DataBean data = result.getData();
                        mDiscussSpeakView.requestSuccess(data);
                    }
                }
            }

            @Override
            public void onNetworkRequestAnalysis(DiscussSpeakResult result) {

            }

            @Override
            public void onNetworkRequestError(String msg, int errorType) {
                if (mDiscussSpeakView == null)
                    return;
                if (errorType != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            @Override
            public void onNetworkRequestFinish() {
                if (mDiscussSpeakView == null)
                    return;
                if (mMsg == null) {
                    mMsg = "";
                }
                mDiscussSpeakView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }

    /**
     * Uses the same validation and reporting as requestDiscussSpeak, but the server returns a
     * plain BaseResult with no data.
     */
    public void requestDiscussReply() {
        if (mDiscussReplyView == null)
            return;
        // The value object is read once and used both for validation and as the request body, so
        // both steps see the same object.
        DiscussReplyVo vo = mDiscussReplyView.getVo();
        String content = vo.getContent();
        // Blank content, including text made only of whitespace, is rejected with a toast before
        // any model call.
        if (TextUtils.isEmpty(content.trim().replace(" ", ""))) {
            mDiscussReplyView.showToast("请输入发表内容!");
            return;
        }
        // Uses the same 255-character limit, counted after collapsing whitespace runs, as
        // requestDiscussSpeak.
        if (content.trim().replaceAll("\\s{1,}", " ").length() > 255) {
            mDiscussReplyView.showToast("输入的内容不能超过" + 255 + "个字!");
            return;
        }
        getModel().requestDiscussReply(mDiscussReplyView.getContext(), vo,
                new NetworkRequestUtil.NetworkRequestCallBack<BaseResult>() {
            String  mMsg;
            boolean mIsSuccess = false;

            @Override
            public void onNetworkRequestPrepare() {

            }

            @Override
            public void onNetworkRequestProgress(int currentLength, int totalLength, int percent) {

            }

            // The isCache argument is ignored here, as in every other callback in this presenter.
            @Override
            public void onNetworkRequestSuccess(BaseResult result, int isCache) {
                if (mDiscussReplyView == null)
                    return;
                if (result == null) {
                    mMsg = "数据处理错误或请求失败!";
                } else {
                    // Keeps the server's message whatever the code is; only code 200 also sets the
                    // flag and calls requestSuccess.
                    mMsg = result.getMessage();
                    if (200 == result.getCode()) {
                        mIsSuccess = true;
                        mDiscussReplyView.requestSuccess();
                    }
                }
            }

            @Override
            public void onNetworkRequestAnalysis(BaseResult result) {

            }

            @Override
            public void onNetworkRequestError(String msg, int errorType) {
                if (mDiscussReplyView == null)
                    return;
                if (errorType != -2) {
                    mMsg = "数据处理错误!";
                } else {
                    mMsg = msg;
                }
            }

            // Runs only after onNetworkRequestSuccess or onNetworkRequestError has stored the flag
            // and message; if neither stored anything, the view gets false and an empty string.
            @Override
            public void onNetworkRequestFinish() {
                if (mDiscussReplyView == null)
                    return;
                if (mMsg == null) {
                    mMsg = "";
                }
                mDiscussReplyView.requestFinish(mIsSuccess, ConstantUtil.isShowDialog(mMsg), mMsg);
            }
        });
    }
}
