/*
 * Main screen for users who are not organizations. It shows a home page and a "my" page in a
 * pager, switched by bottom icons, and the sign icon leads into QR scanning. HzhPermission
 * requests permissions and calls back mPermission, which acts on the granted group: camera opens
 * the scanner, storage runs the version check, and location starts a fix whose result drives a
 * sign-in request. Between the scan and the location callback, the fields mOrgQrCode and
 * mQrcodeType hold the scanned content and type, and doQrCodeSign resets them afterwards. At
 * startup the screen also re-logs in silently, offers app updates and routes push payloads to
 * other screens.
 */
package cn.zenlato.dygy.anewapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.QrCodeText;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.SignResult;
import cn.zenlato.dygy.anewapp.model.UploadPictureInfo;
import cn.zenlato.dygy.anewapp.model.VersionInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.BaseFragmentStatePagerAdapter;
import cn.zenlato.dygy.anewapp.ui.home.EventDetailActivity;
import cn.zenlato.dygy.anewapp.ui.home.HomeFragment;
import cn.zenlato.dygy.anewapp.ui.home.NewEventReviewActivity;
import cn.zenlato.dygy.anewapp.ui.my.MyFragment;
import cn.zenlato.dygy.anewapp.ui.my.MyMessageActivity;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.ui.scan.UploadPictureActivity;
import cn.zenlato.dygy.anewapp.utils.FastClick;
import cn.zenlato.dygy.anewapp.utils.LocationHelper;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.utils.UpdateAppHelper;
import cn.zenlato.dygy.anewapp.utils.VersionUtils;
import cn.zenlato.dygy.custom.widget.NoScrollViewPager;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.util.AppManager;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.ZXingHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.amap.api.location.AMapLocation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMainActivity extends BaseActivity {

    /**
     * Intent extra keys. show() writes them, initData reads both, and onNewIntent reads the push
     * key again.
     */
    private static final String KEY_VERSION_INFO = "key_version_info";
    private static final String KEY_JPUSH_DATA = "key_jpush_data";

    /**
     * Only results with RESULT_OK for these request codes are acted on in onActivityResult. The
     * organization codes send the user to OrganizationMainActivity and close this screen.
     */
    private static final int REQUEST_CODE_UPLOAD_PICTURE = 1001;
    private static final int REQUEST_CODE_QUICK_LOGIN = 1002;
    public static final int REQEUST_CODE_ORGANIZATION_REGISTER = 1003;
    public static final int REQUEST_CODE_ORGANIZATION_LOGIN = 1004;
    public static final int REQUEST_CODE_SETTINGS = 1005;

    /**
     * Null when show() passed no version info. doUpdateApp then returns early, so the
     * storage-permission grant that reads this field only follows a non-null value.
     */
    private VersionInfo mVersionInfo;
    /**
     * Replaced on every onNewIntent, then handed to doPushSkip.
     */
    private Bundle mJpushBundle;

    private ZXingHelper mZXingHelper;
    private HzhPermission mHzhPermission;
    private LocationHelper mLocationHelper;
    private UpdateAppHelper mHelper;

    private CoordinatorLayout mRootView;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private BaseFragmentStatePagerAdapter mFragmentAdapter;
    private ImageView ivEvent, ivSign, ivMy;
    /**
     * The page currently selected in the pager. It starts as the home page and is updated by
     * onPageSelected, and doRefreshChild only acts when it is the MyFragment.
     */
    private Fragment mFragment;

    /**
     * Set by the scan callback for organization and event sign-in codes, read when the location
     * result arrives, and reset to empty by doQrCodeSign. With an empty type, doQrCodeSign sends
     * no request.
     */
    private String mOrgQrCode = "", mQrcodeType = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        super.initData();
        mVersionInfo = getIntent().getParcelableExtra(KEY_VERSION_INFO);
        mJpushBundle = getIntent().getBundleExtra(KEY_JPUSH_DATA);
        // mQrCode is a field initializer, so it already holds the listener when this runs.
        mZXingHelper = new ZXingHelper(mQrCode);
        mHzhPermission = new HzhPermission();
        mLocationHelper = new LocationHelper(this);
        // The fix keeps repeating at this interval until mLocation.onSuccess stops it after the
        // first non-null result.
        mLocationHelper.setInterval(5000);
        mLocationHelper.setOnLocationListener(mLocation);
        mHelper = new UpdateAppHelper(this);
        mHelper.setDownloadListener(mDownload);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(HomeFragment.newInstance());
        mFragmentList.add(MyFragment.newInstance());
        // initView attaches this adapter and reads the listeners built here, so this setup has to
        // be done before the views are wired.
        mFragmentAdapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), mFragmentList);
        // Matches setCurrentItem(0) in initView. onPageSelected does not fire for the initial
        // page, so the field is seeded here.
        mFragment = mFragmentList.get(0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRootView = findViewById(R.id.rootView);
        mViewPager = findViewById(R.id.viewpager);
        ivEvent = findViewById(R.id.iv_event);
        ivSign = findViewById(R.id.iv_sign);
        ivMy = findViewById(R.id.iv_my);
        mViewPager.addOnPageChangeListener(mPageChange);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // pages.
        mViewPager.setOffscreenPageLimit(2);
        ivEvent.setOnClickListener(mClick);
        ivSign.setOnClickListener(mClick);
        ivMy.setOnClickListener(mClick);
        // Silent re-login runs only for a stored login that is not flagged as remote login. The
        // flagged case is handled by the dialog in onResume instead.
        if (!PrefUtils.isRemoteLogin() && PrefUtils.isLogin()) doLogin();
        // Each helper returns early when it has nothing to do: no version info, or no push bundle.
        doUpdateApp();
        doPushSkip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The stored push message is shown once and then blanked, so a later resume does not
            // repeat stale text. The remote-login flag stays set until doLoginOut clears it.
            if (PrefUtils.isRemoteLogin()) {
                showLoginTipDialog(PrefUtils.getJPushMessage());
                PrefUtils.saveJPushMessage("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.removeOnPageChangeListener(mPageChange);
        // If the remote-login flag is still set when the screen is destroyed, this clears the user
        // data, just as the dialog would have done.
        doLoginOut();
        mLocationHelper.destroyLocation();
        mHelper.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so HzhPermission can work out the grant and call mPermission.
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and consumes the event. The press only reaches the default
        // back handling when FastClick reports a repeated press.
        boolean isExit = FastClick.isExitClick();
        if (!isExit) {
            ToastMaster.toast("再次点击退出程序");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the resultCode check, so the scanner and permission helpers see
        // cancelled results too.
        mZXingHelper.onActivityResult(requestCode, resultCode, data);
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After a successful upload, asking for camera permission again reopens the scanner
            // through the camera grant branch.
            if (REQUEST_CODE_UPLOAD_PICTURE == requestCode) {
                //短暂延迟后重新请求相机权限
                try {
                    Thread.sleep(100);
                    mHzhPermission.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0,
                            mPermission);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    PromptUtil.getInstance().createTipDialog(NewMainActivity.this, "", "" + e.toString(), "确定", null)
                            .show();
                }
            } else if (REQUEST_CODE_QUICK_LOGIN == requestCode) {
                // Refreshes the "my" page only when it is the selected page.
                doRefreshChild();
            } else if (REQUEST_CODE_ORGANIZATION_LOGIN == requestCode ||
                    REQEUST_CODE_ORGANIZATION_REGISTER == requestCode) {
                //组织登录或注册返回
                OrganizationMainActivity.show(this, mVersionInfo);
                // Closed so that the organization home replaces this screen instead of sitting
                // above it.
                finish();
            } else if (REQUEST_CODE_SETTINGS == requestCode) {
                //设置返回
                doRefreshChild();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // show() uses CLEAR_TOP with SINGLE_TOP, so an existing instance receives later push
        // payloads here instead of in initData.
        mJpushBundle = intent.getBundleExtra(KEY_JPUSH_DATA);
        doPushSkip();
    }

    /**
     * 远程登录提示框
     *
     * @param msg 提示内容
     */
    private void showLoginTipDialog(String msg) {
        // Either button logs out and clears the user. The button at position 0 also opens quick
        // login, whose OK result refreshes the "my" page.
        PromptUtil.getInstance().createConfirmDialog(this, "登录提示", "" + msg, "退出登录", "重新登录", new OnCommonClickListener() {
            @Override
            public void onCommonClick(View view, int position, String clickText, Object obj) {
                doLoginOut();
                clearUserInfo();
                doRefreshChild();
                if (position == 0) QuickLoginActivity.show(NewMainActivity.this, REQUEST_CODE_QUICK_LOGIN);
            }
        })
                .show();
    }

    //扫码签到失败提示
    private void showSignTipsDialog(final String eventId) {
        // Only position 0 opens the event detail page for the id returned by the failed sign-in.
        PromptUtil.getInstance().createConfirmDialog(this, "签到提示", "扫码签到失败，请在活动详情页展示二维码给工作人员签到。", "取消",
                "到活动详情页", new OnCommonClickListener() {
                    @Override
                    public void onCommonClick(View view, int position, String clickText, Object obj) {
                        if (position == 0) {
                            EventDetailActivity.show(NewMainActivity.this, eventId);
                        }
                    }
                }).show();
    }

    private void doLoginOut() {
        try {
            // Does nothing unless the remote-login flag is set. Clearing the flag makes later
            // calls, such as the one in onDestroy, no-ops.
            if (PrefUtils.isRemoteLogin()) {
                clearUserInfo();
                PrefUtils.saveIsRemoteLogin(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearUserInfo() {
        PrefUtils.deleteSameUserKey();
    }

    private void doUpdateApp() {
        // The update check itself runs in the storage branch of mPermission once both permissions
        // are granted.
        if (mVersionInfo == null) return;
        mHzhPermission.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0, mPermission);
    }

    private void doLocation() {
        // When both permissions are granted, mPermission starts location, and its result calls
        // doQrCodeSign.
        mHzhPermission.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, 0, mPermission);
    }

    /**
     * Routes a push payload by its "type" value. For example, "event" with both ids and a
     * logged-in user opens the review screen. "event" missing the review id opens my messages. Any
     * listed type without a login opens quick login. "event_detail" opens the detail page without
     * a login check, and unlisted types do nothing.
     */
    private void doPushSkip() {
        if (mJpushBundle == null) return;
        String jpushType = mJpushBundle.getString("type");
        String eventId = mJpushBundle.getString("event_id");
        String eventReviewId = mJpushBundle.getString("event_review_id");
        if ("broadcast".equals(jpushType) || "review".equals(jpushType) || "study".equals(jpushType) ||
                "event".equals(jpushType) || "help_msg".equals(jpushType)) {
            if (PrefUtils.isLogin()) {
                if ("event".equals(jpushType) && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventReviewId)) {
                    NewEventReviewActivity.show(this, eventId, eventReviewId);
                } else {
                    //我的消息
                    MyMessageActivity.show(this);
                }
            } else {
                QuickLoginActivity.show(this, REQUEST_CODE_QUICK_LOGIN);
            }
        } else if ("event_detail".equals(jpushType)) {
            String detailEventId = mJpushBundle.getString("event_id");
            if (!TextUtils.isEmpty(detailEventId)) {
                EventDetailActivity.show(this, detailEventId);
            }
        }
    }

    private void doRefreshChild() {
        // instanceof is already false for null, so only a selected MyFragment gets refreshed.
        if (mFragment == null || !(mFragment instanceof MyFragment)) return;
        ((MyFragment) mFragment).doRefresh(false);
    }

    public Fragment getCurrentFragment() {
        return mFragment;
    }

    /**
     * The endpoint is chosen by mQrcodeType, the value set by the scan that preceded the location
     * request.
     */
    private void doQrCodeSign(final String qrCode, String coordinate) {
        showProgress("签到中...");
        String sign = PrefUtils.getUserSign();
        if ("event_qr_code_sign_in".equals(mQrcodeType)) {
            //活动二维码签到
            ServiceClient.getService().doEventCodeSignIn(qrCode, sign, coordinate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mSignObserver);
        } else if ("org_qr_code".equals(mQrcodeType)) {
            //组织二维码签到
            ServiceClient.getService().doOrganizationCodeSignIn(qrCode, sign, coordinate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mSignObserver);
        }
        // Reset straight after subscribing. The request already holds qrCode, so only a later
        // location callback without a fresh scan sees the empty values.
        mOrgQrCode = "";
        mQrcodeType = "";
    }

    /**
     * 活动签到
     *
     * @param action   action
     * @param signCode 签到二维码
     */
    private void doSign(String action, String signCode) {
        // Unlike doQrCodeSign, this uses the last coordinate saved in preferences rather than
        // taking a new fix.
        showProgress("签到中...");
        String coordiante = PrefUtils.getCurrentCoordinate();
        Parameters parameters = new Parameters();
        parameters.setSign_code(signCode);
        parameters.setCoordinate(coordiante);
        String sign = PrefUtils.getUserSign();
        RequestData data = new RequestData();
        data.setAction(action);
        data.setSign(sign);
        data.setData(parameters);
        // The action string selects the server operation: "event_sign_code" for passive sign-in
        // and "social_worker_study_sign" for study codes.
        ServiceClient.getService().doSomething(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        ToastMaster.toast(result.getMessage());
                        hideProgress();
                        // After a successful sign-in, the camera request reopens the scanner so
                        // the next code can be scanned.
                        mHzhPermission.requestPermissions(NewMainActivity.this, new String[]{Manifest.permission.CAMERA}, 0, mPermission);
                    }

                    @Override
                    public void onError(int code, String msg, boolean isJson) {
                        super.onError(code, msg, isJson);
                        // The error is shown and the progress hidden, and the scanner stays
                        // closed.
                        showToastOrDialog(msg, isJson);
                        hideProgress();
                    }
                });
    }

    /**
     * Re-logs in with the stored sign and login_type "cookie". A returned non-empty sign replaces
     * the stored one. A missing payload or an empty sign deletes the stored user keys.
     */
    private void doLogin() {
        String sign = PrefUtils.getUserSign();
        Parameters parameters = new Parameters();
        parameters.setSign(sign);
        parameters.setLogin_type("cookie");
        RequestData data = new RequestData();
        data.setAction("login");
        data.setData(parameters);
        ServiceClient.getService().doLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onNext(ServiceResult<LoginInfo> result) {
                        // MyObserver sends every code but 200 to onError: 316 is handled in onSuccess.
                        if (316 == result.getCode()) {
                            // Code 316 is routed to onSuccess, which shows the login dialog
                            // instead of the generic error handling.
                            onSuccess(result);
                        } else {
                            super.onNext(result);
                        }
                    }

                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> result) {
                        int code = result.getCode();
                        String msg = result.getMessage();
                        if (316 == code) {
                            // Activities above this screen are finished first, so the dialog
                            // appears here.
                            AppManager.finishActivityToTargetAc(NewMainActivity.class);
                            //提示清除用户信息
                            showLoginTipDialog(msg);
                            return;
                        }
                        LoginInfo data = result.getData();
                        if (data == null) {
                            PrefUtils.deleteSameUserKey();
                        } else {
                            String sign = data.getSign();
                            if (TextUtils.isEmpty(sign)) {
                                PrefUtils.deleteSameUserKey();
                            } else {
                                PrefUtils.saveUserSign(sign);
                            }
                        }
                    }
                });
    }

    /**
     * 跳转位置
     */
    private ViewPager.OnPageChangeListener mPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The root view's tag holds the page index, 0 for home and 1 for my.
            mRootView.setTag(position);
            mFragment = mFragmentList.get(position);
            // Switching to the "my" page refreshes it each time it is selected.
            doRefreshChild();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_event:
                    //首页-logo
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.iv_sign:
                    //签到
                    boolean isLogin = PrefUtils.isLogin();
                    if (isLogin) {
                        // Scanning needs a login. With a login, the camera grant opens the
                        // scanner. Without one, quick login opens, and its OK result only
                        // refreshes the "my" page.
                        mHzhPermission.requestPermissions(NewMainActivity.this, new String[]{Manifest.permission.CAMERA},
                                0, mPermission);
                    } else {
                        QuickLoginActivity.show(NewMainActivity.this, REQUEST_CODE_QUICK_LOGIN);
                    }
                    break;
                case R.id.iv_my:
                    //我的
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * 权限
     */
    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {

        @Override
        public void onHzhPermissionGrantedListener(int requestCode, @NonNull String[] permissions) {
            // Flags for the groups seen in the granted list. Each request in this screen asks for
            // one group, and camera is checked first and ends the loop. For example, a grant of
            // coarse and fine location leaves camera, read and write false and takes the location
            // branch.
            boolean camera = false;
            boolean write = false;
            boolean read = false;
            boolean coarseLocation = false;
            boolean fineLocation = false;
            for (String o : permissions) {
                if (Manifest.permission.CAMERA.equals(o)) {
                    camera = true;
                    break;
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(o)) {
                    read = true;
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(o)) {
                    write = true;
                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(o)) {
                    coarseLocation = true;
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(o)) {
                    fineLocation = true;
                }
            }
            if (camera) {
                mZXingHelper.openQrCodeScan(NewMainActivity.this);
                return;
            } else if (read && write) {
                //检测版本更新
                int versionCode = (int) mVersionInfo.getVersionCode();
                int currentCode = VersionUtils.getVersionCode(NewMainActivity.this);

                // The update dialog is shown only when VersionUtils reports the remote code as
                // newer than the installed one.
                boolean updateFlag = VersionUtils.isNewVersionCode(currentCode, versionCode);
                if (updateFlag) {
                    mHelper.setUpdateInfo(mVersionInfo);
                    mHelper.showDialog();
                }
            } else if (coarseLocation && fineLocation) {
                //开启定位
                showProgress("定位中...");
                mLocationHelper.startLocation();
            }
        }

        // Denials are ignored, so the action that asked for the permission simply does not
        // continue.
        @Override
        public void onHzhPermissionDenitedListener(int requestCode, @NonNull String[] permissions) {
        }
    };

    /**
     * 解析二维码回调
     */
    private ZXingHelper.OnQrCodeLisentener mQrCode = new ZXingHelper.OnQrCodeLisentener() {
        @Override
        public void onQrCodeCreateSuccess(Bitmap bitmap, String content) {
        }

        @Override
        public void onQrCodeScanSuccess(String content) {
            // Content is accepted when it starts with "yflink:" or contains "?". Content that
            // contains "?" must carry a base64 parameter whose decoded text starts with "yflink:",
            // even if the raw content already started with it.
            if (TextUtils.isEmpty(content)) {
                ToastMaster.toast("二维码内容为空");
                return;
            }
            if (!content.startsWith("yflink:") && !content.contains("?")) {
                ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                return;
            }

            if (content.contains("?")) {
                // A limit of 2 splits only at the first "?", so later "?" characters stay in the
                // query part.
                String[] split = content.split("\\?", 2);
                Map<String, String> map = new HashMap<>();
                String base64 = "";
                if (split[1].contains("&")) {
                    String[] split1 = split[1].split("&");
                    for (String s1 : split1) {
                        // For a pair such as "a=1", the value is the text between the first and
                        // the second "=". Pairs without a value are skipped.
                        String[] s2 = s1.split("=");
                        if (s2.length > 1) {
                            map.put(s2[0], s2[1]);
                        }
                    }

                    if (!map.containsKey("base64")) {
                        ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                        return;
                    }
                    base64 = map.get("base64");
                } else {
                    if (!split[1].startsWith("base64=")) {
                        ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                        return;
                    }
                    // The single-parameter form must begin with "base64=". Every occurrence of
                    // that text is removed to leave the value.
                    base64 = split[1].replace("base64=", "");
                }

                if (TextUtils.isEmpty(base64)) {
                    ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                    return;
                }
                try {
                    // Bad Base64 input throws IllegalArgumentException, which is handled as an
                    // unrecognized code. The bytes are turned into text with the platform default
                    // charset.
                    content = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
                } catch (IllegalArgumentException e) {
                    ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                    return;
                }
                if (!content.startsWith("yflink:")) {
                    ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                    return;
                }
            }


            // From here, content is either the raw "yflink:" text or the decoded text, and the
            // parsed type picks the action.
            QrCodeText qrCodeText = QrCodeText.create(content);
            String type = qrCodeText.getType();
            if (TextUtils.isEmpty(type)) {
                ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                return;
            }
            switch (type) {
                case "org_qr_code":     //组织
                case "event_qr_code_sign_in":    //扫码签到
                    // These two types need a location first. Content and type are stored for the
                    // location callback, and doLocation requests the permission.
                    mOrgQrCode = content;
                    mQrcodeType = type;
                    doLocation();
                    break;
                case "event_passive_sign_in":    //被动签到
                    // Passive and study codes sign at once with the stored coordinate. They differ
                    // only in the action sent.
                    String signCode = qrCodeText.getSignCode();
                    doSign("event_sign_code", signCode);
                    break;
                case "upload":      //上传图片
                    // The upload screen's OK result reopens the scanner through onActivityResult.
                    UploadPictureInfo pictureInfo = UploadPictureInfo.createByQrCode(qrCodeText);
                    UploadPictureActivity.show(NewMainActivity.this, REQUEST_CODE_UPLOAD_PICTURE, pictureInfo);
                    break;
                case "study":
                    String code = qrCodeText.getSignCode();
                    doSign("social_worker_study_sign", code);
                    break;
                default:
                    ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
                    break;
            }
        }

        @Override
        public void onQrCodeScanFail() {
            // A failed scan shows a toast and changes no state.
            ToastMaster.toast("扫描结果失败");
        }

        @Override
        public void onQrCodeCreateFail(String error) {
        }

    };

    /**
     * 定位
     */
    private LocationHelper.OnLocationListener mLocation = new LocationHelper.OnLocationListener() {
        @Override
        public void onSuccess(AMapLocation aMapLocation) {
            // A null result is ignored and location keeps running. The first real fix stops the
            // updates, so one scan produces one sign request.
            if (aMapLocation != null) {
                mLocationHelper.stopLocation();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // Longitude comes first. For example, longitude 116.4 and latitude 39.9 give
                // "116.4,39.9".
                String coordinate = longitude + "," + latitude;
                doQrCodeSign(mOrgQrCode, coordinate);
            }
        }

        @Override
        public void onError() {
            // A failed fix still signs, sending an empty coordinate.
            doQrCodeSign(mOrgQrCode, "");
        }
    };

    /**
     * 下载监听
     */
    private UpdateAppHelper.OnDownloadListener mDownload = new UpdateAppHelper.OnDownloadListener() {
        @Override
        public void onStartDownload() {
            showProgress("下载中...");
        }

        @Override
        public void onFinishDownload() {
            hideProgress();
        }

        @Override
        public void onCancel(boolean isForce) {
            // Only a forced update closes the screen when the user cancels it. An optional update
            // just dismisses.
            if (isForce) finish();
        }
    };

    /**
     * Shared by both QR sign-in endpoints in doQrCodeSign.
     */
    private NewObserver<ServiceResult<SignResult>> mSignObserver = new NewObserver<ServiceResult<SignResult>>() {
        @Override
        public void onSuccess(ServiceResult<SignResult> data) {
            hideProgress();
            String message = data.getMsg();
            // With an empty message the dialog has no title and the body "签到成功". Otherwise the
            // title is "签到成功" and the body is the server message.
            PromptUtil.getInstance().createTipDialog(NewMainActivity.this, TextUtils.isEmpty(message) ? "" :
                            "签到成功",
                    TextUtils.isEmpty(message) ? "签到成功" : message, "确定", null).show();
        }

        @Override
        public void onErrorWithData(ServiceResult<SignResult> data) {
            // If the failed result carries an event id, a dialog offers to open that event's
            // detail page. Otherwise the message is shown, and "请求失败" is used only when data is
            // null.
            super.onErrorWithData(data);
            hideProgress();
            String msg = "请求失败";
            if (data != null) {
                msg = data.getMsg();
                SignResult signData = data.getData();
                if (signData != null) {
                    //返回了活动id时引导到活动详情页
                    final String eventId = signData.getEvent_id();
                    if (!TextUtils.isEmpty(eventId)) {
                        showSignTipsDialog(eventId);
                        return;
                    }
                }
            }
            showToastOrDialog(msg, true);
        }
    };

    /**
     * show(how to skip NewMainActivity)
     */
    public static void show(Activity activity, VersionInfo info, Bundle bundle) {
        // Organization accounts go to the organization home, and no push bundle is passed on to
        // it.
        if (PrefUtils.isOrganization()) {
            //组织
            OrganizationMainActivity.show(activity, info);
        } else {
            //志愿者
            Intent intent = new Intent();
            intent.setClass(activity, NewMainActivity.class);
            intent.putExtra(KEY_VERSION_INFO, info);
            intent.putExtra(KEY_JPUSH_DATA, bundle);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and delivers the extras
            // through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
