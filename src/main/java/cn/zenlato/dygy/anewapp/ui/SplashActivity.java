/*
 * Splash screen that waits for all requested permissions, then at once starts a 2-second fade,
 * fetches the latest version info and starts a 1-second poll. The poll opens NewMainActivity once
 * mTaskFinishCount reaches mAllTaskCount: one count comes from the animation ending and one from
 * the version check, which counts itself done unless a mandatory newer version is found. A
 * mandatory update therefore blocks navigation, and cancelling it finishes the app. Declining
 * permissions via the settings route also finishes, so nothing proceeds until
 * allPermissionGranted.
 */
package cn.zenlato.dygy.anewapp.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.VersionInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PermissionsHelper;
import cn.zenlato.dygy.anewapp.utils.ThreadPoolUtil;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.utils.UpdateAppHelper;
import cn.zenlato.dygy.anewapp.utils.VersionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    // 常量
    private static final int PERIOD = 1000;// 执行任务间隔

    // 控件变量
    private RelativeLayout rlRootView;
    private TextView tvVersion;

    // 其它变量
    private String mVersion;
    private AlphaAnimation mAnimation;
    private ScheduledExecutorService mScheduled;
    private UpdateAppHelper mHelper;
    private VersionInfo mVersionInfo;
    private PermissionsHelper mPermissionsHelper;
    private int mTaskFinishCount = 0;
    /**
     * The two tasks are the fade animation and the version check.
     */
    private int mAllTaskCount = 2;// 总任务数
    /**
     * Once set, checkUpdate no longer counts the version task, so the poll can only move on
     * through the dialog callbacks.
     */
    private boolean mIsCoerceUpdate = false;// 是否强制更新


    /**
     * 动画监听
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Completes the animation task, one of the two required counts.
            mTaskFinishCount++;// 动画完成
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 应用内更新下载监听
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
        public void onCancel(boolean state) {
            // 强制更新时调用
            if (state) {
                finish();
            } else {// 非强制更新时调用
                // Declining a non-forced update also counts the version task as done.
                mTaskFinishCount++;
            }
        }
    };

    /**
     * 权限申请回调
     */
    private PermissionsHelper.OnPermissionsResult mPermissionsResult = new PermissionsHelper.OnPermissionsResult() {
        @Override
        public void allPermissionGranted() {
            // The animation, network request and poll start together; the poll simply waits for
            // both counts.
            rlRootView.startAnimation(mAnimation);
            getVersion();
            toMain();
        }

        @Override
        public void cancelToSettings() {
            // The user declined to grant permissions from settings, so the splash ends.
            finish();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        super.initData();
        mVersion = "版本号 : " + VersionUtils.getVersionName(this);
        // Fades from 30% to full opacity over 2000 ms; its end supplies one task count.
        mAnimation = new AlphaAnimation(0.3f, 1.0f);
        mAnimation.setDuration(2000);
        mAnimation.setAnimationListener(mAnimationListener);

        // A single thread only schedules the poll; the check itself runs on the UI thread.
        mScheduled = Executors.newScheduledThreadPool(1);
        mHelper = new UpdateAppHelper(this);
        mHelper.setDownloadListener(mDownload);

        mPermissionsHelper = new PermissionsHelper.Builder()
                .accessFineLocation()
                .writeExternalStorage()
                .camera()
                .add(Manifest.permission.READ_PHONE_STATE)
                .bulid();
        mPermissionsHelper.setPermissionsResult(mPermissionsResult);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rlRootView = (RelativeLayout) findViewById(R.id.rl_rootview);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(mVersion);
        // The whole start sequence begins here; mPermissionsResult decides whether it continues or
        // finishes.
        mPermissionsHelper.requestPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll, so no navigation check runs after the activity is gone.
        ThreadPoolUtil.getInstache().setShutDown(mScheduled, 0L);
        mHelper.destroy();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the grant results are handed on; PermissionsHelper decides whether all were
        // granted.
        mPermissionsHelper.requestPermissionsResult(this, grantResults);
    }

    /**
     * activity 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets PermissionsHelper re-check permissions when the user returns from the settings
        // screen it opened.
        mPermissionsHelper.activityResult(this, requestCode);
    }

    /**
     * 手机版本更新校验
     */
    private void checkUpdate() {
        if (mVersionInfo != null) {
            // The update counts as mandatory only when the flag is exactly "1".
            boolean mandatory = "1".equals(mVersionInfo.getMandatoryUpgrade());
            int versionCode = VersionUtils.getVersionCode(this);
            int newVersionCode = (int) mVersionInfo.getVersionCode();
            boolean isOpen = VersionUtils.isNewVersionCode(versionCode, newVersionCode);
            // Only a newer and mandatory version shows the dialog here; other cases fall through
            // to the count below.
            if (isOpen && mandatory) {// 强制更新逻辑处理
                mIsCoerceUpdate = true;
                mHelper.setUpdateInfo(mVersionInfo);
                mHelper.showDialog();
            }
        }
        // 无需强制更新时,版本校验任务完成
        if (!mIsCoerceUpdate) {
            // Example: with no forced update this adds 1, the animation end adds 1, and the next
            // poll tick sees 2 >= 2 and navigates.
            mTaskFinishCount++;
        }
    }

    /**
     * 自定义跳转主页面
     */
    private void toMain() {
        // The first check runs after 100 ms and then every 1000 ms; for instance, if the version
        // reply arrives first and the animation ends near 2000 ms, navigation happens on the tick
        // near 2100 ms.
        mScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 任务完成条件
                        if (mTaskFinishCount >= mAllTaskCount) {
                            // Reset before finishing so a tick that runs before onDestroy shuts
                            // the executor cannot navigate a second time.
                            mTaskFinishCount = 0;
                            // Forwards the "key_jpush_data" bundle from the launching intent,
                            // which may be null.
                            Bundle bundle = getIntent().getBundleExtra("key_jpush_data");
                            NewMainActivity.show(SplashActivity.this, mVersionInfo, bundle);
                            finish();
                        }
                    }
                });
            }
        }, 100, PERIOD, TimeUnit.MILLISECONDS);   /* 表示100毫秒之後，每1000毫秒执行一次 */
    }

    /**
     * 获取App最新版本信息
     */
    private void getVersion() {
        RequestData data = new RequestData();
        data.setAction("get_newest_app_info");
        ServiceClient.getService().getVersionInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<VersionInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<VersionInfo> info) {
                        // If the server returns no data, mVersionInfo stays null and checkUpdate
                        // still counts the version task.
                        mVersionInfo = info.getData();
                        checkUpdate();
                    }

                    @Override
                    public void onError(int code, String msg, boolean is) {
                        super.onError(code, msg, is);
                        ToastMaster.toast(msg);
                        // A failed request still completes the version task, so the splash moves
                        // on without update info.
                        checkUpdate();
                    }
                });
    }

    /**
     * Left empty so the back key cannot close the splash while its tasks run.
     */
    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }
}
