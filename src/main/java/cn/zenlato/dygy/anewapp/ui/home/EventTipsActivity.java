/*
 * Shows an explanatory web page for an event, picked by the tips title passed in the launching
 * Intent, and on the worker-application page it also offers a button that applies or cancels.
 * show() packs the title, the WebLink set of URLs, the event id and the apply flag into extras.
 * initData reads them back, and initView uses the title both as toolbar text and to choose which
 * WebLink URL to load. The flag mIsApply is shared state: it sets the button label, decides
 * whether doAction sends a cancel, and flips after each successful request so the next tap does
 * the opposite. The lifecycle overrides pause, resume and tear down the WebView with the activity.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.WebLink;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @ description: 活动说明
 */
public class EventTipsActivity extends BaseActivity {

    private LinearLayout llRootView;
    private WebView mWebView;
    private Button btnAction;

    /**
     * Holder of page URLs read from the Parcelable extra; each tips case takes one of its links.
     */
    private WebLink mWebLink;

    private String mTips;
    private String mEventId;
    /**
     * Treated as applied only when equal to "1"; any other value, including null, counts as not
     * applied.
     */
    private String mIsApply;

    /**
     * Extra keys shared by show() and initData; both must use the same strings, or getStringExtra
     * returns null for the missing value.
     */
    private static final String KEY_TIPS = "key_tips";
    private static final String KEY_WEB_LINK = "key_web_link";
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_IS_APPLY = "key_is_apply";

    /**
     * eventId and isApply only take effect when tips is the worker-application title, the one case
     * that shows the action button.
     */
    public static void show(Activity context, String tips, WebLink webLink, String eventId, String isApply) {
        Intent intent = new Intent();
        intent.setClass(context, EventTipsActivity.class);
        intent.putExtra(KEY_TIPS, tips);
        intent.putExtra(KEY_WEB_LINK, webLink);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_IS_APPLY, isApply);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one, so
        // this pair must stay matched across onPause and onResume.
        mWebView.onResume();
        mWebView.resumeTimers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the cache (true also drops disk files), history and form data, then detaches the
        // WebView from llRootView before destroy(), because a WebView should be out of the view
        // hierarchy when it is destroyed.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        llRootView.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // initView reads these fields, so this must run before it; an absent extra leaves its
        // field null.
        mTips = getIntent().getStringExtra(KEY_TIPS);
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mIsApply = getIntent().getStringExtra(KEY_IS_APPLY);
        mWebLink = getIntent().getParcelableExtra(KEY_WEB_LINK);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_event_tips;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The title comes from mTips, which is only set once initData has run.
        initToolbar();

        llRootView = findViewById(R.id.ll_rootview);
        mWebView = findViewById(R.id.webview);
        btnAction = findViewById(R.id.btn_action);

        // JavaScript, DOM storage, database and app cache are turned on so the page's scripts and
        // storage work; zoom is off, and viewport plus overview mode fit the page to the screen
        // width.
        WebSettings webSettings = mWebView.getSettings();
        // 让JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        webSettings.setSupportZoom(false);// 不可以缩放
        webSettings.setBuiltInZoomControls(false);// 不可以缩放
        webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // Stays empty when no case picks a link, so an unrecognised title loads an empty URL.
        String url = "";
        // The page is chosen by an exact match on the title; only the worker-application case
        // makes the action button visible and wires its click.
        switch (mTips) {
            case "如何签到"://签到说明
                url = mWebLink.getSign_in_link();
                break;

            case "工作人员申请"://社工申请说明
                url = mWebLink.getSocial_worker_link();
                // With mIsApply "1" the button offers to cancel the application, otherwise to
                // apply.
                btnAction.setText("1".equals(mIsApply) ? "取消工作人员申请" : "工作人员申请");
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(mClick);
                break;

            case "活动回顾说明"://活动回顾说明
                url = mWebLink.getEvent_review_link();
                break;

            case "已参与"://活动开始
                url = mWebLink.getEvent_starting_link();
                break;

            default://奖励积分说明
                // Fallback for score pages: a title containing both 奖励 and 积分, such as "奖励10积分",
                // gets the score link; any other title keeps url empty.
                if (mTips.contains("奖励") && mTips.contains("积分")) {
                    url = mWebLink.getScore_link();
                }
                break;
        }

        mWebView.loadUrl(url);
    }

    private void initToolbar() {
        ImageView ivToolbar = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ivToolbar.setOnClickListener(mClick);
        tvTitle.setText(mTips);
    }

    /**
     * Routes an error message. Without a dialog request it becomes a toast; with one, code 347 on
     * apply_for_social_worker opens a confirm dialog that leads to the user-info screen, and every
     * other case gets a plain tip dialog.
     */
    private void showTips(String action, int code, String info, boolean isShowDialog) {
        if (!isShowDialog) {
            ToastMaster.toast(info);
        } else {
            if ("apply_for_social_worker".equals(action) && 347 == code) {
                PromptUtil.getInstance()
                        .createConfirmDialog(this, "提示",
                                info,
                                "稍后完善", "立即完善", new OnCommonClickListener<Object>() {
                                    @Override
                                    public void onCommonClick(View v, int which, String btnText, Object extra) {
                                        //0:点击确定按钮；1：点击取消按钮
                                        switch (which) {
                                            case 0:
                                                // Confirm opens UserInfoActivity with -1; the cancel
                                                // branch only lets the dialog close.
                                                UserInfoActivity.show(EventTipsActivity.this, -1);
                                                break;

                                            case 1:
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                })
                        .show();
            } else {
                PopupWindowUtil.getInstance().showTipDialog(this, info);
            }
        }
    }

    /**
     * One listener serves both the back arrow and the action button, chosen by view id.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_action: //活动申请
                    doAction();
                    break;

                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends apply_for_social_worker for mEventId. With mIsApply "1", cancel is "1"; otherwise
     * cancel stays null. The progress shown here is hidden in both callbacks.
     */
    private void doAction() {
        showProgress("提交中...");

        String cancel = null;
        if ("1".equals(mIsApply)) {
            cancel = "1";
        }

        Parameters parameters = new Parameters();
        parameters.setEvent_id(mEventId);
        parameters.setCancel(cancel);

        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("apply_for_social_worker");
        requestData.setSign(sign);
        requestData.setData(parameters);

        // The request runs on the io scheduler and results come back on the main thread, so the
        // callbacks can update views.
        ServiceClient.getService()
                .doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        // The flag changes only after success: "1" becomes null, anything else
                        // becomes "1". The label and toast then follow the new value, so a
                        // successful cancel shows 工作人员申请 and 已取消申请.
                        if ("1".equals(mIsApply)) {
                            mIsApply = null;
                        } else {
                            mIsApply = "1";
                        }

                        boolean isApply = "1".equals(mIsApply);
                        btnAction.setText(isApply ? "取消工作人员申请" : "工作人员申请");
                        ToastMaster.toast(isApply ? "已提交申请" : "已取消申请");

                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String info, boolean isShowDialog) {
                        // After base handling, the message goes through showTips with this action
                        // so code 347 can be recognised; mIsApply is left unchanged on failure.
                        super.onError(code, info, isShowDialog);
                        showTips("apply_for_social_worker", code, info, isShowDialog);
                        hideProgress();
                    }
                });
    }

}
