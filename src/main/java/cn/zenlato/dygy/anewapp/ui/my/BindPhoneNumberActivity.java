/*
 * Binds a phone number to a WeChat login: the caller passes WechatInfo in, the user requests a
 * verification code and then submits number plus code. getCheckCode asks the server for a code
 * and, once the server accepts, starts a 120-second countdown that keeps the send button disabled.
 * doBindPhoneNumber sends the bind request with the stored user sign and the WeChat data, saves
 * the sign the server returns and finishes with RESULT_OK. The countdown's Disposable is the state
 * shared with onDestroy, which disposes it so no tick reaches the views after the screen is gone.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.WechatInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.CheckUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneNumberActivity extends BaseActivity {
    private static final String KEY_WECHAT_INFO = "key_wechat_info";
    private static final String TYPE_IS_BIND = "1", TYPE_NOT_BIND = "2";
    /**
     * Countdown length in seconds; intervalRange emits one tick per second this many times.
     */
    private static final int COUNT_DOWN_TIME = 120;
    private EditText etPhoneNumber, etCode;
    private TextView tvGetCode;
    private Button btnDoLogin;
    private WechatInfo mWechatInfo;
    private Disposable mCountDownDisposable;

    /**
     * Variant for a fragment caller: the activity only serves as the Intent's context, and the
     * result goes to the fragment's onActivityResult.
     */
    public static void show(Activity activity, Fragment fragment, int requestCode, WechatInfo wechatInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, BindPhoneNumberActivity.class);
        intent.putExtra(KEY_WECHAT_INFO, wechatInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity, int requestCode, WechatInfo wechatInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, BindPhoneNumberActivity.class);
        intent.putExtra(KEY_WECHAT_INFO, wechatInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when no WechatInfo was passed; doBindPhoneNumber then sends the request without
        // WeChat data.
        mWechatInfo = getIntent().getParcelableExtra(KEY_WECHAT_INFO);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btnDoLogin = findViewById(R.id.btn_do_login);
        tvGetCode.setOnClickListener(mClick);
        btnDoLogin.setOnClickListener(mClick);
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ivBack.setOnClickListener(mClick);
        tvTitle.setText("登录");
    }

    private void doCountDown() {
        // The button stays disabled for the whole countdown, so no new code can be requested until
        // onComplete turns it back on.
        tvGetCode.setEnabled(false);
        // The first tick comes at once; ticks are produced on the io scheduler and observed on the
        // main thread so the TextView can be updated.
        Observable.intervalRange(0, COUNT_DOWN_TIME, 0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can stop the countdown.
                        mCountDownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Ticks run from 0 to 119, so the label goes from 119 s at the first tick
                        // to 0 s at the last; tick 5 gives 120 - 5 - 1 = 114 s.
                        int count = (int) (COUNT_DOWN_TIME - aLong - 1);
                        tvGetCode.setText(count + " s");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("发送验证码");
                    }
                });
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_get_code:
                    getCheckCode();
                    break;
                case R.id.btn_do_login:
                    doBindPhoneNumber();
                    break;
            }
        }
    };


    /**
     * The number is checked locally before any request; the countdown starts only after the server
     * accepts, so a failed request leaves the button enabled for another try.
     */
    private void getCheckCode() {
        String phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMaster.toast("请输入手机号!");
            return;
        }
        if (!CheckUtil.isMobileNO(phoneNumber)) {
            ToastMaster.toast("输入的手机号有误!");
            return;
        }
        showProgress("请求中...");
        Parameters p = new Parameters();
        p.setMobile(phoneNumber);
        p.setVcode_type("weixin");
        RequestData data = new RequestData();
        data.setAction("get_vertify_code");
        data.setData(p);
        ServiceClient.getService()
                .doSomething(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult model) {
                        doCountDown();
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isShowDialog) {
                        // Both callbacks end by hiding the progress shown before the request,
                        // whatever the outcome.
                        super.onError(code, msg, isShowDialog);
                        showToastOrDialog(msg, isShowDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * Checks run in order: empty number, malformed number, empty code; the first one that fails
     * shows its toast and stops.
     */
    private void doBindPhoneNumber() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String checkCode = etCode.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMaster.toast("请输入手机号!");
            return;
        }
        if (!CheckUtil.isMobileNO(phoneNumber)) {
            ToastMaster.toast("输入的手机号有误!");
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            ToastMaster.toast("请输入验证码!");
            return;
        }
        showProgress("登录中...");
        Parameters p = new Parameters();
        // Sends isbind set to TYPE_IS_BIND together with the number, the code and the same
        // vcode_type used in getCheckCode.
        p.setIsbind(TYPE_IS_BIND);
        p.setMobile(phoneNumber);
        p.setVcode(checkCode);
        p.setVcode_type("weixin");
        if (mWechatInfo != null) {
            p.setData(mWechatInfo);
        }
        // The current user sign from preferences goes with the request; on success it is replaced
        // by the sign in the returned LoginInfo.
        String sign = PrefUtils.getUserSign();
        RequestData data = new RequestData();
        data.setAction("bind_weixin");
        data.setSign(sign);
        data.setData(p);
        ServiceClient.getService()
                .doLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> model) {
                        LoginInfo userInfo = model.getData();
                        // A success response without LoginInfo counts as a failure: it goes
                        // through onError with code -1 and isShowDialog false, which shows the
                        // message and hides the progress.
                        if (userInfo != null) {
                            PrefUtils.saveUserSign(userInfo.getSign());
                            hideProgress();
                            // RESULT_OK with no data tells the caller the binding and login went
                            // through.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(-1, "登录失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isShowDialog) {
                        super.onError(code, msg, isShowDialog);
                        showToastOrDialog(msg, isShowDialog);
                        hideProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The disposable is set only once a countdown has started, hence the null check.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone_number;
    }
}
