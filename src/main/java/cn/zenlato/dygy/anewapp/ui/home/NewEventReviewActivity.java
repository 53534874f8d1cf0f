/*
 * Shows an event review as a page inside a JavaScript-bridge web view. The page address is built
 * from the event and review ids in the launch intent and the stored user sign. The page reloads
 * when a new intent arrives or when any started activity returns RESULT_OK. When the user is
 * logged in, their id is fetched in the background and kept in mUserId. The share handler, which
 * the page calls through the "shareShunjian" bridge name, appends that id to the shared link. The
 * web view is paused, resumed and torn down along with the activity lifecycle.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.ShareInfo;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.ImageUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewEventReviewActivity extends BaseActivity {

    /**
     * Passed to the review-release screen, but onActivityResult does not check it, so a RESULT_OK
     * from any started activity reloads the page.
     */
    private static final int REQUEST_CODE_RELEASE_REVIEW = 1001;

    /**
     * Extra keys written by the show methods and read back in initData and onNewIntent.
     */
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_REVIEW_ID = "key_review_id";

    /**
     * With the default launch mode, FLAG_ACTIVITY_CLEAR_TOP alone finishes the activities above an
     * existing instance and then recreates that instance too, instead of calling onNewIntent.
     */
    public static void show(Activity activity, String eventId, String reviewId){
        Intent intent = new Intent();
        intent.setClass(activity, NewEventReviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_REVIEW_ID, reviewId);
        activity.startActivity(intent);
    }

    public static void show(Context context, String eventId, String reviewId){
        Intent intent = new Intent();
        intent.setClass(context, NewEventReviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_REVIEW_ID, reviewId);
        context.startActivity(intent);
    }

    /**
     * Adding FLAG_ACTIVITY_SINGLE_TOP makes an existing instance that ends up on top receive the
     * new ids through onNewIntent instead of being recreated.
     */
    public static void showOnNewIntent(Context context, String eventId, String reviewId){
        Intent intent = new Intent();
        intent.setClass(context, NewEventReviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_REVIEW_ID, reviewId);
        context.startActivity(intent);
    }

    private ConstraintLayout clRootView;
    private BridgeWebView mWebView;
    private String mEventId;
    private String mReviewId;
    /**
     * Set asynchronously by getUserInfo and null until that call succeeds; while it is null or
     * empty, the share link carries no friend id.
     */
    private String mUserId;

    @Override
    protected int getContentView() {
        return R.layout.activity_new_event_review;
    }

    @Override
    protected void initData() {
        super.initData();
        // Either id may be null if the launcher left it out; String.format then writes the text
        // "null" into the URL.
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mReviewId = getIntent().getStringExtra(KEY_REVIEW_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        clRootView = findViewById(R.id.cl_rootview);
        mWebView = findViewById(R.id.webview);

        // DefaultHandler takes page messages that name no registered handler; share requests are
        // the only ones this activity handles itself.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.registerHandler("shareShunjian", mBridgeHandler);
        // The progress indicator is shown on every page start and hidden on every finish, so
        // redirects and in-page navigations each toggle it.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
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
        });

        // JavaScript and DOM storage are what the bridge page runs on; wide viewport with overview
        // mode fits the page to the screen width, while zoom stays off.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        doLoadData();
        getUserInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the getIntent calls below return the new ids
        // instead of the launch ones.
        setIntent(intent);

        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mReviewId = getIntent().getStringExtra(KEY_REVIEW_ID);

        // Same load sequence as initView, now run with the new ids.
        doLoadData();
        getUserInfo();
    }

    private void initToolbar(){
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ImageView ivAdd = findViewById(R.id.iv_toolbar_action);

        ivBack.setOnClickListener(mClick);
        ivAdd.setOnClickListener(mClick);

        ivAdd.setImageResource(R.drawable.ic_add);
        ivAdd.setVisibility(View.VISIBLE);
        tvTitle.setText("活动回顾");
    }

    @Override
    protected void onResume() {
        // pauseTimers is process-wide and stops JavaScript timers in every WebView, so
        // resumeTimers here is what restarts them after onPause.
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
        // The view is detached from its parent before destroy() so that destroy runs on a web view
        // no longer in the layout.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();

        clRootView.removeView(mWebView);
        mWebView.destroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's own history and closes the screen only when there is
        // none; the toolbar back button goes through this same path.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(RESULT_OK == resultCode){
            doLoadData();
        }
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.iv_toolbar_action:
                    // Adding a review needs a login; when logged out, quick login opens instead
                    // and nothing is reloaded here.
                    if(PrefUtils.isLogin()){
                        ReleasePersonalReviewActivity.show(NewEventReviewActivity.this,
                                REQUEST_CODE_RELEASE_REVIEW, mEventId);
                    }else {
                        QuickLoginActivity.show(NewEventReviewActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Sign, event id and review id are inserted in that order, exactly as they are, with no URL
     * encoding.
     */
    private void doLoadData(){
        String url = String.format("https://mapi.app.example/event_review/webPage?sign=%s&event_id=%s&review_id=%s",
                PrefUtils.getUserSign(), mEventId, mReviewId);
        mWebView.loadUrl(url);
    }

    private void getUserInfo(){
        // When logged out nothing is requested, so mUserId keeps whatever value it had before.
        if(PrefUtils.isLogin()){
            String userSign = PrefUtils.getUserSign();

            RequestData requestData = new RequestData();
            requestData.setAction("get_user_info");
            requestData.setSign(userSign);

            ServiceClient.getService().getUserInformation(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult<UserInfo>>(){
                        @Override
                        public void onSuccess(ServiceResult<UserInfo> result) {
                            // Runs on the main thread because of observeOn.
                            UserInfo userInfo = result.getData();
                            mUserId = userInfo.getId();
                        }

                        @Override
                        public void onError(int errorCode, String msg, boolean isBizError) {
                            super.onError(errorCode, msg, isBizError);
                            // The base observer handles the error first, then the message goes to
                            // showToastOrDialog along with the business-error flag.
                            showToastOrDialog(msg, isBizError);
                        }
                    });
        }
    }

    /**
     * The page sends share data as JSON, which is parsed into ShareInfo. The CallBackFunction is
     * never called, so the page gets no reply.
     */
    private BridgeHandler mBridgeHandler = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                Gson gson1 = new GsonBuilder().create();
                ShareInfo wxShareInfo = gson1.fromJson(data, ShareInfo.class);
                String title = wxShareInfo.getTitle();

                List<ImageAndTextInfo> contentList = wxShareInfo.getContents();

                // Share text is the first text entry of the review contents
                String textContent;
                if(contentList != null && !contentList.isEmpty()){
                    // Stays empty when the list has no text entry; for example, contents [image,
                    // text "A", text "B"] give "A".
                    textContent = "";
                    for(ImageAndTextInfo it : contentList){
                        if(it.isText()){
                            textContent = it.getContent();
                            break;
                        }
                    }
                }else {
                    textContent = "";
                }

                // The shared link uses an empty sign instead of the current user's sign and adds a
                // platform parameter. The friend id is added only when the user is logged in and
                // the user id has already loaded.
                String shareUrl = String.format("https://mapi.app.example/event_review/webPage?sign=%s&event_id=%s&review_id=%s&platform=wx_miniprogram",
                        "", mEventId, mReviewId);
                String iconPathUrl = ImageUtils.createShareIcon(getResources());

                if(PrefUtils.isLogin() && !TextUtils.isEmpty(mUserId)){
                    shareUrl += "&friend_user_id=" + mUserId;
                }

                new ShareSDKUtil().shareText(NewEventReviewActivity.this, title, shareUrl, textContent, iconPathUrl);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    };
}
