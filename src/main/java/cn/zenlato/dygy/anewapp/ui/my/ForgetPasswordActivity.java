/*
 * Lets a user reset a forgotten password by verifying a phone number with an SMS code. Tapping the
 * get-code text checks the phone number and posts a get_vertify_code request. On success it starts
 * a 120-second countdown that keeps the button disabled; the countdown's Disposable is kept in a
 * field so onDestroy can stop it. Tapping the toolbar action checks every field and posts
 * reset_password; on success the screen closes. Two eye icons switch their password fields between
 * masked and plain text, using each icon's selected state as the flag.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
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

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Countdown length in seconds; intervalRange emits values 0 to 119, one per second, so the
     * label runs from 119 s down to 0 s.
     */
    private static final int COUNT_DOWN_TIME = 120;

    private EditText etPhoneNumber;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPassword;
    private ImageView ivPassword;
    private EditText etConfirmPassword;
    private ImageView ivConfirmPassword;
    /**
     * Set in onSubscribe of the countdown so onDestroy can stop the ticks before the activity's
     * views go away.
     */
    private Disposable countDownDisposable;

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void show(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);

        initToolbar();

        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        ivPassword = (ImageView) findViewById(R.id.iv_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        ivConfirmPassword = (ImageView) findViewById(R.id.iv_confirm_password);

        // All clickable views share the single mClick listener, which dispatches on the view id.
        tvGetCode.setOnClickListener(mClick);
        ivPassword.setOnClickListener(mClick);
        ivConfirmPassword.setOnClickListener(mClick);
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvAction = (TextView) findViewById(R.id.tv_toolbar_action);

        ivBack.setOnClickListener(mClick);

        tvTitle.setText("找回密码");

        tvAction.setText("提交");
        tvAction.setVisibility(View.VISIBLE);

        tvAction.setOnClickListener(mClick);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onDestroy() {
        // Null until a code request has succeeded at least once, because only doCountDown assigns
        // it.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Ids that are not listed in the switch fall through and do nothing.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_toolbar_action:
                    doCommit();
                    break;
                case R.id.tv_get_code:
                    getCheckCode();
                    break;
                case R.id.iv_password:
                    showOrHidePassword(etPassword, ivPassword);
                    break;
                case R.id.iv_confirm_password:
                    showOrHidePassword(etConfirmPassword, ivConfirmPassword);
                    break;
            }
        }
    };

    private void showOrHidePassword(EditText et, ImageView iv) {
        // Unselected means masked, so the first tap shows plain text and marks the icon selected;
        // the next tap reverses both.
        boolean wantToShow = !iv.isSelected();
        if (wantToShow) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        iv.setSelected(wantToShow);
    }

    private void doCountDown() {
        // Disabled before the timer starts, so repeated taps cannot send another code request
        // while the countdown runs.
        tvGetCode.setEnabled(false);
        // Arguments are start 0, count 120, initial delay 0 and period 1000 ms, so the first tick
        // arrives at once.
        Observable.intervalRange(0, COUNT_DOWN_TIME, 0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // Converts the tick index to seconds left, for example value 0 gives 120 -
                        // 0 - 1 = 119 and value 119 gives 0.
                        int second = (int) (COUNT_DOWN_TIME - value - 1);
                        tvGetCode.setText(second + " s");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("获取验证码");
                    }
                });
    }

    private void getCheckCode() {
        String phoneNumber = etPhoneNumber.getText().toString();
        // The empty check comes before the format check so each case shows its own message.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMaster.toast("请输入手机号!");
            return;
        }

        if (!CheckUtil.isMobileNO(phoneNumber)) {
            ToastMaster.toast("输入的手机号有误!");
            return;
        }

        // The progress indicator appears only after validation passes, and both callbacks below
        // hide it.
        showProgress("请求中...");

        Parameters parameters = new Parameters();
        parameters.setMobile(phoneNumber);
        parameters.setVcode_type("reset_password");  // 验证码类型

        RequestData data = new RequestData();
        data.setAction("get_vertify_code");  // 接口名
        data.setData(parameters);

        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because the callbacks touch views.
        ServiceClient.getService().doSomething(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult data) {
                        // The countdown starts only after the server accepts the request; on error
                        // the button stays enabled so the user can retry.
                        doCountDown();
                        hideProgress();
                    }

                    @Override
                    public void onError(int errCode, String message, boolean logout) {
                        super.onError(errCode, message, logout);
                        // The logout flag from MyObserver is passed to showToastOrDialog together
                        // with the message.
                        showToastOrDialog(message, logout);
                        hideProgress();
                    }
                });
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. For example,
     * the password "abc 1234" passes the blank check but is stopped by the space check.
     */
    private void doCommit() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String checkCode = etCode.getText().toString();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMaster.toast("请输入手机号码!");
            return;
        }

        if (!CheckUtil.isMobileNO(phoneNumber)) {
            ToastMaster.toast("输入的手机号码格式有误!");
            return;
        }

        if (TextUtils.isEmpty(checkCode)) {
            ToastMaster.toast("请输入验证码!");
            return;
        }

        // 只有空格也视为未输入
        if (TextUtils.isEmpty(password.replace(" ", ""))) {
            ToastMaster.toast("请输入密码!");
            return;
        }

        // 密码不允许含有空格
        if (password.contains(" ")) {
            ToastMaster.toast("输入的密码包含空格!");
            return;
        }

        // No spaces can remain at this point, so "abcd1234" (8 characters) passes and "abc123" is
        // rejected.
        if (password.length() < 8) {
            ToastMaster.toast("输入的密码长度不能小于8位");
            return;
        }

        // Exact comparison, so an empty or differently cased confirmation is rejected.
        if (!password.equals(confirmPassword)) {
            ToastMaster.toast("两次输入的密码不一致!");
            return;
        }

        showProgress("提交中...");

        Parameters parameters = new Parameters();
        parameters.setMobile(phoneNumber);
        parameters.setVcode(checkCode);
        // Uses the same vcode_type as getCheckCode, so the code is sent with the same
        // reset_password type it was requested under.
        parameters.setVcode_type("reset_password");
        parameters.setReset_password(password);

        // The stored user sign goes with this request; the get-code request sends no sign.
        String sign = PrefUtils.getUserSign();

        RequestData data = new RequestData();
        data.setSign(sign);
        data.setAction("reset_password");
        data.setData(parameters);

        ServiceClient.getService().doSomething(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult data) {
                        // Shows the server's message and then finishes the activity, returning to
                        // the screen that called show.
                        ToastMaster.toast(data.getMessage());
                        hideProgress();

                        finish();
                    }

                    @Override
                    public void onError(int errCode, String message, boolean logout) {
                        super.onError(errCode, message, logout);
                        showToastOrDialog(message, logout);
                        hideProgress();
                    }
                });
    }

}
