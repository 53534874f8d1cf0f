package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 组织账号登录
 */
public class OrganizationLoginActivity extends BaseActivity {

    private EditText etUsername, etPassword;
    private Button btnDoLogin;

    /**
     * With a request code the caller receives RESULT_OK after a successful login. The other
     * overload starts this screen without expecting a result.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, OrganizationLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, OrganizationLoginActivity.class);
        activity.startActivity(intent);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back: {
                    onBackPressed();
                    break;
                }
                case R.id.btn_do_login: {
                    doLogin();
                    break;
                }
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar();
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnDoLogin = (Button) findViewById(R.id.btn_do_login);

        btnDoLogin.setOnClickListener(mClick);


        // Pre-fills the account saved by the last successful organization login.
        String account = PrefUtils.getOrganizationAccount();
        etUsername.setText(account);
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("组织账号登录");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_organization_login;
    }

    //登录
    private void doLogin() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // Both fields must be non-empty before any request is sent. The first empty one shows a
        // toast and stops here.
        if (TextUtils.isEmpty(username)) {
            ToastMaster.toast("组织账号不能为空!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastMaster.toast("密码不能为空!");
            return;
        }

        showProgress("登录中...");
        Parameters params = new Parameters();
        params.setUsername(username);
        params.setPassword(password);

        // The sign already stored for the current user is sent along with the organization
        // credentials.
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("login_org");
        requestData.setSign(sign);
        requestData.setData(params);


        ServiceClient.getService().doLogin(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> result) {
                        // A missing result or an empty sign clears the stored user key instead of
                        // saving a sign. The organization flag and the account are saved in every
                        // success case.
                        LoginInfo loginInfo = result.getData();
                        if (null == loginInfo) {
                            PrefUtils.deleteSameUserKey();
                        } else{
                            if(TextUtils.isEmpty(loginInfo.getSign())){
                                PrefUtils.deleteSameUserKey();
                            }else{
                                PrefUtils.saveUserSign(loginInfo.getSign());
                            }
                        }
                        PrefUtils.saveIsOrganization(true);
                        PrefUtils.saveOrganizationAccount(username);
                        // RESULT_OK reaches only callers that started this screen with a request
                        // code.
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
