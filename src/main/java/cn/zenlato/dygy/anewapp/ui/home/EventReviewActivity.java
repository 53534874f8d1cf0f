/*
 * Shows an event review page in a WebView. It works as an edit-and-publish preview when an event
 * id is passed, and as a shareable page otherwise. getEventReview fetches the review's URL, title
 * and contents, loads the URL and enables the toolbar action. Edits made in ReleaseReviewActivity
 * come back through onActivityResult and trigger a fresh fetch. Publishing calls doReleaseReview
 * and finishes with RESULT_OK.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ArticleInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.organization.ReleaseReviewActivity;
import cn.zenlato.dygy.anewapp.utils.ImageUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EventReviewActivity extends BaseActivity {

    /**
     * Intent extra keys: the review id and type are sent as the article id and type, and an event
     * id switches on preview mode.
     */
    private static final String KEY_REVIEW_ID = "key_review_id";
    private static final String KEY_REVIEW_TYPE = "key_review_type";
    private static final String KEY_EVENT_ID = "key_event_id";
    /**
     * Result from ReleaseReviewActivity; RESULT_OK there makes this screen reload the review.
     */
    private static final int REQUEST_CODE_EDIT_REVIEW = 100;

    private WebView wvReview;
    private TextView tvAction;
    private TextView tvRelease;

    private String mReviewId;
    private String mReviewType;
    private String mEventId;

    /**
     * Filled from the review response and read by doShare; null until a fetch with a non-empty URL
     * succeeds.
     */
    private String mUrl;
    private String mShareTitle;
    private String mShareText;
    /**
     * True whenever an event id was passed. It controls the edit label and the publish button.
     */
    private boolean mIsPreview;

    public static void show(Activity aty, String reviewId, String reviewType, String eventId) {
        Intent intent = new Intent();
        intent.setClass(aty, EventReviewActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of this screen
        // in the task, so the stack does not gain duplicates.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_REVIEW_ID, reviewId);
        intent.putExtra(KEY_REVIEW_TYPE, reviewType);
        intent.putExtra(KEY_EVENT_ID, eventId);
        aty.startActivity(intent);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_toolbar_action:
                    // Without an event id the action shares the page; with one it opens the editor
                    // for this review.
                    if (TextUtils.isEmpty(mEventId)) {
                        doShare();
                    } else {
                        ReleaseReviewActivity.show(EventReviewActivity.this, REQUEST_CODE_EDIT_REVIEW, mEventId, mReviewId);
                    }
                    break;
                case R.id.tv_release:
                    doRelease();
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_event_review;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_EDIT_REVIEW == requestCode) {
                // Refetches so the WebView shows the edited review.
                getEventReview();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mReviewId = getIntent().getStringExtra(KEY_REVIEW_ID);
        mReviewType = getIntent().getStringExtra(KEY_REVIEW_TYPE);
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        // initToolbar reads mIsPreview, so this must be set before the views are built.
        mIsPreview = !TextUtils.isEmpty(mEventId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        wvReview = (WebView)findViewById(R.id.wv_review);
        tvRelease = (TextView)findViewById(R.id.tv_release);
        wvReview.setWebViewClient(mClient);
        WebSettings webSettings = wvReview.getSettings();
        // JavaScript is on and the page is laid out in a single column, scaled to the screen width
        // through the wide viewport and overview mode.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Shown up front in preview mode. After the fetch it stays only if the review status is
        // "1".
        tvRelease.setVisibility(mIsPreview ? View.VISIBLE : View.GONE);
        tvRelease.setOnClickListener(mClick);
        getEventReview();
    }

    private void initToolbar() {
        ImageView ivToolbar = (ImageView)findViewById(R.id.iv_toolbar_back);
        TextView tvToolbar = (TextView)findViewById(R.id.tv_toolbar_title);
        tvAction = (TextView)findViewById(R.id.tv_toolbar_action);
        ivToolbar.setOnClickListener(mClick);
        tvToolbar.setText("活动回顾");
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setOnClickListener(mClick);
        tvAction.setText(mIsPreview ? "编辑" : "分享");
        // In share mode the action starts disabled, because sharing needs mUrl; it is enabled once
        // a URL arrives.
        tvAction.setEnabled(mIsPreview);
    }

    /**
     * The progress dialog follows page loading: shown when a page starts and hidden when it
     * finishes.
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress("加载中...");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The hit test describes the last element the user touched. Tapped links open in an
            // external app through ACTION_VIEW, and every other navigation loads inside the
            // WebView; returning true marks the URL as handled here.
            final WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // 点击的是链接
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                        type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; the tap is ignored.
                    }
                } else {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    };

    private void doShare() {
        // Shares the fetched title, URL and contents with an icon built from app resources; any of
        // these is null if no review has loaded.
        String icon = ImageUtils.createShareIcon(getResources());
        new ShareSDKUtil().shareText(this, mShareTitle, mUrl, mShareText, icon);
    }

    private void getEventReview() {
        showProgress("加载中...");
        Parameters parameters = new Parameters();
        parameters.setArticle_id(mReviewId);
        parameters.setArticle_type(mReviewType);
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_review");
        requestData.setSign(sign);
        requestData.setData(parameters);
        ServiceClient.getService().getEventReview(requestData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<ArticleInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<ArticleInfo> result) {
                        if (result != null) {
                            ArticleInfo articleInfo = result.getData();
                            // On a usable URL the method returns early and leaves the progress
                            // dialog for onPageFinished to hide.
                            if (articleInfo != null) {
                                String status = articleInfo.getStatus();
                                String url = articleInfo.getUrl();
                                tvRelease.setVisibility(mIsPreview && "1".equals(status) ? View.VISIBLE : View.GONE);
                                if (!TextUtils.isEmpty(url)) {
                                    tvAction.setEnabled(true);
                                    mUrl = url;
                                    mShareTitle = articleInfo.getTitle();
                                    mShareText = articleInfo.getContents();
                                    wvReview.loadUrl(mUrl);
                                    return;
                                }
                            }
                            // A missing article or empty URL is reported with the server's own
                            // message.
                            onError(-1, result.getMessage(), false);
                        } else {
                            // A null result gets a fixed message instead, since there is no server
                            // message to show.
                            onError(-1, "获取活动回顾失败，请返回重试", false);
                        }
                    }

                    @Override
                    public void onError(int errno, String message, boolean isJsonErr) {
                        super.onError(errno, message, isJsonErr);
                        showToastOrDialog(message, isJsonErr);
                        hideProgress();
                    }
                });
    }

    private void doRelease() {
        showProgress("发布中...");
        String sign = PrefUtils.getUserSign();
        // Sends the stored sign, event id and review id; the call runs on the io scheduler and
        // replies on the main thread.
        ServiceClient.getService().doReleaseReview(sign, mEventId, "", "", mReviewId, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult serviceResult) {
                        // RESULT_OK tells the calling screen that publishing succeeded before this
                        // one closes.
                        setResult(Activity.RESULT_OK);
                        ToastMaster.toast("发布成功");
                        hideProgress();
                        finish();
                    }

                    @Override
                    public void onError(int errno, String message, boolean isJsonErr) {
                        super.onError(errno, message, isJsonErr);
                        showToastOrDialog(message, isJsonErr);
                        hideProgress();
                    }
                });
    }
}
