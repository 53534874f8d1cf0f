/*
 * Runs a phone-number plus SMS-code login screen that can also hand off to password login or to a
 * WeChat authorization login. Click handling goes through one shared listener and the login
 * button's look is refreshed by a text watcher. A code request starts a 120-second resend
 * countdown whose subscription is kept so onDestroy can dispose it. Each successful login path
 * stores the returned sign in PrefUtils and then calls doBindJPush, which reads that stored sign,
 * registers the push ID, sets RESULT_OK and finishes. WeChat login goes doWechatLogin, then
 * mWechatLogin, then doBindWechat, and then either doBindJPush directly or BindPhoneNumberActivity
 * followed by onActivityResult.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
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
import cn.zenlato.dygy.module.sharesdk.listeners.AuthorizedLoginCallback;
import cn.zenlato.dygy.module.sharesdk.listeners.WechatLoginListener;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;
import cn.zenlato.dygy.module.sharesdk.vo.AuthorizationPlatform;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.CheckUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class QuickLoginActivity extends BaseActivity {

    /**
     * Length of the resend countdown in one-second ticks; doCountDown derives both the tick count
     * and the shown seconds from it.
     */
    private static final int COUNT_DOWN_TIME = 120;
    //登录后需绑定手机号
    private static final int REQUEST_CODE_BIND_PHONE_NUMBER = 100 + 1;
    //去登录界面
    private static final int REQUEST_CODE_TO_LOGIN = 1;

    /**
     * Created in initData and used by doWechatLogin to start WeChat authorization.
     */
    private ShareSDKUtil mShareSDKUtil;
    private EditText etPhoneNumber;
    private TextView tvSendCode;
    private EditText etCode;
    private Button btnDoLogin;
    private ImageView ivCheck;
    private TextView tvProtocol;
    private TextView tvToLogin;
    private ImageView ivWechatLogin;

    /**
     * Set from the authorization callback so the unbound branch of doBindWechat can pass it on to
     * BindPhoneNumberActivity.
     */
    private WechatInfo mWechatInfo;
    /**
     * Held so onDestroy can stop a countdown that is still running. Once it is disposed, onNext
     * and onComplete no longer touch the views.
     */
    private Disposable mCountDownDisposable;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. No result comes back
     * to the caller.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QuickLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, QuickLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The request goes through the fragment, so RESULT_OK is delivered to that fragment's
     * onActivityResult.
     */
    public static void show(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, QuickLoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that initView attached to both inputs.
        etPhoneNumber.removeTextChangedListener(mTextWatcher);
        etCode.removeTextChangedListener(mTextWatcher);
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results from either child screen are ignored, which leaves the user on this
        // screen.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_TO_LOGIN == requestCode) {
                boolean signLogin = false;
                if (data != null) {
                    // The password screen asks for WeChat login by returning true under
                    // "key_return_data". A missing intent or extra counts as false.
                    signLogin = data.getBooleanExtra("key_return_data", false);
                }
                if (signLogin) {
                    doWechatLogin();
                } else {
                    // Any other successful password login is passed straight back to whoever
                    // opened this screen.
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (REQUEST_CODE_BIND_PHONE_NUMBER == requestCode) {
                // After the phone number is bound, the sign stored by doBindWechat is used to
                // register push and finish.
                doBindJPush();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mShareSDKUtil = new ShareSDKUtil();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        etPhoneNumber = findViewById(R.id.et_phone_number);
        tvSendCode = findViewById(R.id.tv_send_code);
        etCode = findViewById(R.id.et_code);
        btnDoLogin = findViewById(R.id.btn_do_login);

        ivCheck = findViewById(R.id.iv_check);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvToLogin = findViewById(R.id.tv_to_login);
        ivWechatLogin = findViewById(R.id.iv_wechat_login);

        // All six views share mClick, which dispatches on the view ID.
        tvSendCode.setOnClickListener(mClick);
        btnDoLogin.setOnClickListener(mClick);
        ivCheck.setOnClickListener(mClick);
        tvProtocol.setOnClickListener(mClick);
        tvToLogin.setOnClickListener(mClick);
        ivWechatLogin.setOnClickListener(mClick);

        // Both inputs feed checkUIStatus, so the login button's look follows every keystroke.
        etPhoneNumber.addTextChangedListener(mTextWatcher);
        etCode.addTextChangedListener(mTextWatcher);
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);

        tvTitle.setText("手机快捷登录");
    }

    /**
     * Single dispatcher for toolbar back, send code, login, agreement toggle, agreement page,
     * password login and WeChat login.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_send_code:
                    getCheckCode();
                    break;
                case R.id.btn_do_login:
                    doLogin();
                    break;
                case R.id.iv_check:
                    // The checkbox state lives in the selected flag of the image and the protocol
                    // text. doLogin and checkUIStatus both read ivCheck.isSelected().
                    boolean isCheck = !ivCheck.isSelected();
                    ivCheck.setSelected(isCheck);
                    tvProtocol.setSelected(isCheck);
                    checkUIStatus();
                    break;
                case R.id.tv_protocol:
                    AllSkipUtil.getInstance().skipWebViewActivity(QuickLoginActivity.this, "https://www.app-host.example/index/index/privacy_policy", "用户协议", false);
                    break;
                case R.id.tv_to_login:
                    // Started for a result so onActivityResult can finish this screen or switch to
                    // WeChat login.
                    PasswordLoginActivity.show(QuickLoginActivity.this, REQUEST_CODE_TO_LOGIN);
                    break;
                case R.id.iv_wechat_login:
                    doWechatLogin();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only onTextChanged does anything. It re-evaluates the login button after each edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkUIStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The progress shown here is hidden by mWechatLogin on error or cancel, or later by the server
     * callbacks.
     */
    public void doWechatLogin() {
        showProgress("微信登录中...");
        mShareSDKUtil.authorize(new WechatLoginListener(mWechatLogin));
    }

    /**
     * Only toggles the button's selected look, not its enabled state, so the button stays
     * clickable. doLogin repeats the same checks and adds a phone format check.
     */
    private void checkUIStatus() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String code = etCode.getText().toString();
        boolean isCheck = ivCheck.isSelected();

        boolean enable = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(code) && isCheck;
        btnDoLogin.setSelected(enable);
    }

    /**
     * Disables the send-code text until onComplete re-enables it, which blocks new code requests
     * during the countdown.
     */
    private void doCountDown() {
        tvSendCode.setEnabled(false);
        // intervalRange(0, 120, 0, 1000 ms) emits 0 through 119, the first one immediately and
        // then one per second. It completes after the last emission, about 119 seconds in.
        Observable.intervalRange(0, COUNT_DOWN_TIME, 0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCountDownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Turns the tick index into remaining seconds. Tick 0 shows "119 s" and
                        // tick 119 shows "0 s" just before onComplete resets the text.
                        int time = (int) (COUNT_DOWN_TIME - aLong - 1);
                        tvSendCode.setText(time + " s");

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        tvSendCode.setEnabled(true);
                        tvSendCode.setText("发送验证码");
                    }
                });
    }

    /**
     * Checks run in order: empty phone, then format. Each one stops with a toast before any
     * request is sent.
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
        Parameters parameters = new Parameters();
        parameters.setMobile(phoneNumber);
        parameters.setVcode_type("quick_login");

        RequestData requestData = new RequestData();
        requestData.setAction("get_vertify_code");
        requestData.setData(parameters);

        ServiceClient.getService().doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult data) {
                        // The countdown starts only after the server accepts the code request, so
                        // a failed request leaves the send-code text enabled.
                        doCountDown();
                        hideProgress();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, boolean showAsDialog) {
                        super.onError(errorCode, errorMessage, showAsDialog);
                        showToastOrDialog(errorMessage, showAsDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * Validates in a fixed order: empty phone, phone format, empty code, agreement checkbox. Only
     * the first failing check is reported.
     */
    private void doLogin() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String code = etCode.getText().toString();
        boolean isCheck = ivCheck.isSelected();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMaster.toast("请输入手机号!");
            return;
        }
        if (!CheckUtil.isMobileNO(phoneNumber)) {
            ToastMaster.toast("输入的手机号有误!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastMaster.toast("请输入验证码!");
            return;
        }
        if (!isCheck) {
            ToastMaster.toast("尚未同意用户协议!");
            return;
        }

        showProgress("登录中...");
        Parameters parameters = new Parameters();
        parameters.setLogin_type("quick");
        parameters.setMobile(phoneNumber);
        parameters.setVerify_code(code);

        RequestData requestData = new RequestData();
        requestData.setAction("login");
        requestData.setData(parameters);

        // The progress shown above stays up on success, because it is hidden only by doBindJPush's
        // callbacks or by this observer's onError.
        ServiceClient.getService().doLogin(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> data) {
                        LoginInfo loginInfo = data.getData();
                        if (loginInfo != null) {
                            // The sign must be saved before doBindJPush, because doBindJPush reads
                            // it back from PrefUtils to sign its request.
                            PrefUtils.saveUserSign(loginInfo.getSign());
                            doBindJPush();
                        } else {
                            // A success response with no data is sent through this observer's own
                            // onError with code -1, so it shows the same message and hides
                            // progress like any other failure.
                            onError(-1, "登录失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, boolean showAsDialog) {
                        super.onError(errorCode, errorMessage, showAsDialog);
                        showToastOrDialog(errorMessage, showAsDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * Common final step of every login path. It signs the request with whatever sign PrefUtils
     * currently holds and reports success only after this call succeeds.
     */
    private void doBindJPush() {
        String registrationID = JPushInterface.getRegistrationID(this);
        Parameters parameters = new Parameters();
        parameters.setRegistration_id(registrationID);

        String userSign = PrefUtils.getUserSign();

        RequestData requestData = new RequestData();
        requestData.setAction("bind_jpush_registration_id");
        requestData.setSign(userSign);
        requestData.setData(parameters);

        ServiceClient.getService().doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult data) {
                        ToastMaster.toast("登录成功");

                        // RESULT_OK tells the opener that login finished. An error here keeps the
                        // screen open with the user already signed in locally.
                        setResult(RESULT_OK);
                        finish();

                        hideProgress();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, boolean showAsDialog) {
                        super.onError(errorCode, errorMessage, showAsDialog);
                        showToastOrDialog(errorMessage, showAsDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * Asks the server about the WeChat openid, sending the currently stored sign. The reply's
     * isbind decides whether login can finish or a phone number must be bound first.
     */
    private void doBindWechat(String openId) {
        showProgress("登录中...");

        Parameters parameters = new Parameters();
        parameters.setOpenid(openId);

        String userSign = PrefUtils.getUserSign();

        RequestData requestData = new RequestData();
        requestData.setAction("bind_weixin_query");
        requestData.setSign(userSign);
        requestData.setData(parameters);

        ServiceClient.getService().doWechatBind(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> data) {
                        LoginInfo loginInfo = data.getData();
                        if (loginInfo != null) {
                            PrefUtils.saveUserSign(loginInfo.getSign());

                            // Only the value 1 counts as bound. Any other value sends the user to
                            // bind a phone number.
                            boolean isBind = 1 == loginInfo.getIsbind();
                            if (isBind) {
                                //已经绑定，直接登录
                                doBindJPush();
                            } else {
                                //未绑定，跳转到绑定界面
                                BindPhoneNumberActivity.show(QuickLoginActivity.this
                                        , REQUEST_CODE_BIND_PHONE_NUMBER
                                        , mWechatInfo);
                            }
                            // Hides the dialog in both branches, including while the push-binding
                            // request started by doBindJPush is still running.
                            hideProgress();
                        } else {
                            // A missing LoginInfo is routed through onError with code -1, as in
                            // doLogin.
                            onError(-1, "绑定微信失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, boolean showAsDialog) {
                        super.onError(errorCode, errorMessage, showAsDialog);
                        showToastOrDialog(errorMessage, showAsDialog);
                        hideProgress();
                    }
                });
    }

    private AuthorizedLoginCallback<WechatInfo> mWechatLogin
            = new AuthorizedLoginCallback<WechatInfo>() {
        @Override
        public AuthorizationPlatform getAuthorizationPlatform() {
            return AuthorizationPlatform.WeChat;
        }

        @Override
        public void onSuccess(Platform platform, HashMap<String, Object> hashMap, WechatInfo wechatInfo, String message) {
            // Stored even when null. A null wechatInfo leads to an empty openid being sent to
            // doBindWechat.
            mWechatInfo = wechatInfo;
            String openid = "";
            if (wechatInfo != null) {
                openid = wechatInfo.getOpenid();
            }
            doBindWechat(openid);
        }

        @Override
        public void onError(Platform platform, Throwable throwable, String message) {
            // Failure and cancel both show the platform message and close the progress shown by
            // doWechatLogin.
            ToastMaster.toast(message);
            hideProgress();
        }

        @Override
        public void onCancel(Platform platform, String message) {
            ToastMaster.toast(message);
            hideProgress();
        }

        @Override
        public void onNormalTip(String message) {
            // Informational messages only show a toast and leave the progress dialog as it is.
            ToastMaster.toast(message);
        }
    };
}
