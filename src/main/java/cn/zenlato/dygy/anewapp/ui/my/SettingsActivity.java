/*
 * Runs the settings screen: it shows account, feature-list, about, update and logout entries, and
 * hides the login-only ones when no user is logged in. Tapping update sends a newest-app-info
 * request. The activity compares the server's version code with the installed one and passes newer
 * info to UpdateAppHelper, whose download callbacks drive the progress display. Logout sets
 * RESULT_OK for the caller that opened this screen with a request code, removes the stored user
 * keys and closes. Request subscriptions are collected in mDisposables and disposed when the
 * activity is destroyed.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.VersionInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.utils.UpdateAppHelper;
import cn.zenlato.dygy.anewapp.utils.VersionUtils;
import cn.zenlato.dygy.modulars.open.OpenListActivity;
import cn.zenlato.dygy.modulars.setting.acs.AboutActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @describe 设置页面
 */

public class SettingsActivity extends BaseActivity {

    /**
     * Built in initData and given mDownload as its listener; getVersion feeds it newer version
     * info and asks it to show the update dialog.
     */
    private UpdateAppHelper mHelper;
    /**
     * Every version request adds its Disposable here through doOnSubscribe, so onDestroy can
     * cancel pending requests.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private TextView tvAccount;
    private TextView tvFunction;
    private TextView tvAbout;
    private TextView tvLogout;
    private TextView tvUpdate;

    /**
     * The screen is started for a result because logout reports RESULT_OK back to the caller under
     * requestCode.
     */
    public static void show(Activity act, int requestCode){
        Intent intent = new Intent();
        intent.setClass(act, SettingsActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are disposed first so their callbacks cannot touch views during or
        // after teardown.
        mDisposables.dispose();
        super.onDestroy();
        mHelper.destroy();
    }

    @Override
    protected void initData() {
        super.initData();
        mHelper = new UpdateAppHelper(this);
        mHelper.setDownloadListener(mDownload);
    }



    //初始化view
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        tvAccount = findViewById(R.id.tv_account);
        tvFunction = findViewById(R.id.tv_function);
        tvAbout = findViewById(R.id.tv_about);
        tvUpdate = findViewById(R.id.tv_update);
        tvLogout = findViewById(R.id.tv_logout);

        tvAccount.setOnClickListener(mClick);
        tvFunction.setOnClickListener(mClick);
        tvAbout.setOnClickListener(mClick);
        tvUpdate.setOnClickListener(mClick);
        tvLogout.setOnClickListener(mClick);
        //判断是否登录
        boolean isLogin = PrefUtils.isLogin();
        // One login check sets all three entries; about and update stay visible either way.
        tvAccount.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvFunction.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    private void initToolbar(){
        ImageView ivToolbarBack = findViewById(R.id.iv_toolbar_back);
        TextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);

        ivToolbarBack.setOnClickListener(mClick);
        tvToolbarTitle.setText("设置");
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //返回
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_account:
                    AccountSettingsActivity.show(SettingsActivity.this);
                    break;
                case R.id.tv_function:
                    OpenListActivity.show(SettingsActivity.this);
                    break;
                case R.id.tv_about:
                    AboutActivity.show(SettingsActivity.this);
                    break;
                case R.id.tv_update:
                    getVersion();
                    break;
                //退出
                case R.id.tv_logout:
                    // The result is set before finish() so the caller receives RESULT_OK, and the
                    // stored user keys are cleared before the toast and close.
                    setResult(Activity.RESULT_OK);
                    PrefUtils.deleteSameUserKey();
                    ToastMaster.toast("账号已退出!");
                    finish();
                    break;
            }
        }
    };

    /**
     * Shows a progress message, then requests the action get_newest_app_info. Work runs on the io
     * scheduler and results are observed on the main thread, so the callbacks can update views and
     * show dialogs.
     */
    private void getVersion(){
        showProgress("请求中...");
        RequestData data = new RequestData();
        data.setAction("get_newest_app_info");
        ServiceClient.getService().getVersionInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        mDisposables.add(d);
                    }
                })
                .subscribe(new MyObserver<ServiceResult<VersionInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<VersionInfo> result) {
                        VersionInfo info = result.getData();
                        if(info != null){
                            // The server code is cast to int to match the installed code, and
                            // VersionUtils.isNewVersionCode decides whether to offer the update;
                            // for example, installed 12 against server 13 is the kind of pair it
                            // compares.
                            int nowVersion = VersionUtils.getVersionCode(SettingsActivity.this);
                            int newVersion = (int)info.getVersionCode();
                            boolean isValid = VersionUtils.isNewVersionCode(nowVersion, newVersion);
                            if(isValid){
                                mHelper.setUpdateInfo(info);
                                mHelper.showDialog();
                            } else {
                                showToastOrDialog("当前版本已经是最新版本!", true);
                            }
                        } else {
                            // A response without data is routed through this observer's own
                            // onError, which toasts the message and hides the progress.
                            onError(-1, "请求失败!", false);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isDialog) {
                        super.onError(code, msg, isDialog);
                        ToastMaster.toast(msg);
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }

    /**
     * Shows progress while a download runs and hides it when the download finishes; a cancel
     * reporting isFinish true also closes the settings screen.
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
        public void onCancel(boolean isFinish) {
            if(isFinish){
                finish();
            }
        }
    };

}
