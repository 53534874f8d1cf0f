package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.CheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机密码登录
 */
public class PasswordLoginActivity extends BaseActivity {

    private EditText etPhoneNumber, etPassword;
    private TextView tvFindPassword;
    private Button btnDoLogin;
    private TextView tvToLogin;
    private ImageView ivWechatLogin;

    /**
     * Callers get RESULT_OK both after a phone login and when the WeChat icon is tapped. Only the
     * WeChat case carries key_return_data set to true.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PasswordLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back and the tv_to_login link both just leave this screen.
                case R.id.iv_toolbar_back:
                case R.id.tv_to_login: {
                    onBackPressed();
                    break;
                }
                case R.id.tv_find_password: {
                    //找回密码
                    ForgetPasswordActivity.show(PasswordLoginActivity.this);
                    break;
                }
                case R.id.btn_do_login: {
                    //登录
                    doLogin();
                    break;
                }
                case R.id.iv_wechat_login: {
                    //微信登录
                    Intent intent = new Intent();
                    // This screen does not log in with WeChat itself. It hands the choice back to
                    // the caller through this extra.
                    intent.putExtra("key_return_data", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * Re-evaluates the login button after every edit in either field.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that initView registered on both fields.
        etPhoneNumber.removeTextChangedListener(mTextWatcher);
        etPassword.removeTextChangedListener(mTextWatcher);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar();
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvFindPassword = (TextView) findViewById(R.id.tv_find_password);
        btnDoLogin = (Button) findViewById(R.id.btn_do_login);
        tvToLogin = (TextView) findViewById(R.id.tv_to_login);
        ivWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);

        tvFindPassword.setOnClickListener(mClick);
        btnDoLogin.setOnClickListener(mClick);
        tvToLogin.setOnClickListener(mClick);
        ivWechatLogin.setOnClickListener(mClick);

        etPhoneNumber.addTextChangedListener(mTextWatcher);
        etPassword.addTextChangedListener(mTextWatcher);
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("手机密码登录");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_password_login;
    }

    /**
     * Only the selected look of the button changes. It stays clickable, so doLogin has to repeat
     * the checks.
     */
    private void checkUIStatus() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();

        boolean isEnable = (!TextUtils.isEmpty(phoneNumber) && (!TextUtils.isEmpty(password)));
        btnDoLogin.setSelected(isEnable);
    }

    //登录
    private void doLogin() {
        // Checks run in this order: empty phone, phone format via CheckUtil.isMobileNO, then empty
        // password. The first failure shows a toast and nothing is sent.
        String phoneNumber = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();

        //判断手机号
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMaster.toast("请输入手机号!");
            return;
        }
        if (!CheckUtil.isMobileNO(phoneNumber)) {
            ToastMaster.toast("输入的手机号有误!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastMaster.toast("请输入密码!");
            return;
        }

        showProgress("登录中...");
        Parameters params = new Parameters();
        params.setMobile(phoneNumber);
        params.setPassword(password);

        // Unlike the organization login, no sign is attached here. The sign comes back in the
        // response.
        RequestData requestData = new RequestData();
        requestData.setAction("mobile_login");
        requestData.setData(params);

        ServiceClient.getService().doLogin(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> result) {
                        // On success the progress stays up, because doBindJPush hides it when
                        // binding ends. A missing result is routed through onError, so the same
                        // message and progress handling apply.
                        LoginInfo loginInfo = result.getData();
                        if (null != loginInfo) {
                            String sign = loginInfo.getSign();
                            PrefUtils.saveUserSign(sign);
                            //绑定极光推送
                            doBindJPush();
                        } else {
                            onError(-1, "登录失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int retCode, String message, boolean isDialog) {
                        super.onError(retCode, message, isDialog);
                        showToastOrDialog(message, isDialog);
                        hideProgress();
                    }
                });
    }


    //绑定极光推送
    private void doBindJPush() {
        // Reads the sign that doLogin has just saved, so this must run after saveUserSign.
        String registerId = JPushInterface.getRegistrationID(this);
        Parameters params = new Parameters();
        params.setRegistration_id(registerId);

        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("bind_jpush_registration_id");
        requestData.setSign(sign);
        requestData.setData(params);

        ServiceClient.getService().doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        // The screen closes with RESULT_OK only once binding succeeds. If binding
                        // fails, the sign is already stored but the screen stays open.
                        setResult(RESULT_OK);
                        finish();
                        hideProgress();
                    }

                    @Override
                    public void onError(int retCode, String message, boolean isDialog) {
                        super.onError(retCode, message, isDialog);
                        showToastOrDialog(message, isDialog);
                        hideProgress();
                    }
                });
    }
}
