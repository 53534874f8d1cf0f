/*
 * Shows whether the account is linked to WeChat and lets the user link or unlink it. On open the
 * button is disabled while the bind status is fetched. A successful fetch sets mIsBind, restyles
 * the icon, nickname and button, and enables the button. Both actions first run a WeChat
 * authorization through ShareSDK, and its callback then either binds with the returned WechatInfo
 * or unbinds with its openid, depending on mIsBind. A successful bind or unbind triggers a fresh
 * status fetch, which refreshes the screen and dismisses the progress indicator.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.WechatBindStatus;
import cn.zenlato.dygy.anewapp.model.WechatInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.module.sharesdk.listeners.AuthorizedLoginCallback;
import cn.zenlato.dygy.module.sharesdk.listeners.WechatLoginListener;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;
import cn.zenlato.dygy.module.sharesdk.vo.AuthorizationPlatform;
import cn.zenlato.dygy.util.PopupWindowUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class AccountUnbindingActivity extends BaseActivity {

    private Button btnBind;
    private ImageView ivWechat;
    private TextView tvNickname;
    private ShareSDKUtil mShareSDKUtil;

    /**
     * Bind state reported by the server. It is false until the first successful status fetch. It
     * decides what a button tap does and which request follows authorization.
     */
    private boolean mIsBind;
    /**
     * Profile from the latest WeChat authorization, sent whole in the bind request.
     */
    private WechatInfo mWechatInfo;

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AccountUnbindingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Unbinding asks for confirmation first, while binding goes straight to authorization.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.btn_bind:
                    if (mIsBind) {
                        showTipsDialog();
                    } else {
                        doWechatLogin();
                    }
                    break;
            }
        }
    };

    /**
     * Error and cancel show the message and dismiss the progress shown by doWechatLogin.
     * onNormalTip only shows a toast and leaves any progress indicator up.
     */
    private AuthorizedLoginCallback<WechatInfo> mWechatLogin = new AuthorizedLoginCallback<WechatInfo>() {
        @Override
        public AuthorizationPlatform getAuthorizationPlatform() {
            return AuthorizationPlatform.WeChat;
        }

        @Override
        public void onSuccess(Platform wxPlatform, HashMap<String, Object> wxUserMap,
                WechatInfo wxUserInfo, String info) {
            mWechatInfo = wxUserInfo;
            // A null profile yields an empty openid, and that empty value is still sent when
            // unbinding.
            String openId = wxUserInfo != null ? wxUserInfo.getOpenid() : "";
            if (mIsBind) {
                doUnbindWechat(openId);
            } else {
                doBindWechat();
            }
        }

        @Override
        public void onError(Platform platform, Throwable throwable, String msg) {
            ToastMaster.toast(msg);
            hideProgress();
        }

        @Override
        public void onCancel(Platform platform, String msg) {
            ToastMaster.toast(msg);
            hideProgress();
        }

        @Override
        public void onNormalTip(String tip) {
            ToastMaster.toast(tip);
        }
    };

    @Override
    protected void initData() {
        super.initData();
        mShareSDKUtil = new ShareSDKUtil();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        ivWechat = findViewById(R.id.iv_wechat);
        tvNickname = findViewById(R.id.tv_nickname);

        btnBind = findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(mClick);
        // The button stays disabled until getWechatBindStatus succeeds, so a tap cannot act on the
        // default mIsBind of false before the real state is known.
        btnBind.setEnabled(false);

        getWechatBindStatus();
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("账号绑定解绑");
    }

    /**
     * Only a callback with pos 0 continues to WeChat authorization. Unbinding needs that
     * authorization to obtain the openid it sends.
     */
    private void showTipsDialog() {
        PopupWindowUtil.getInstance()
                .showSureDialog(this, "温馨提示，如果您未绑定手机，解绑微信后，如果退出登录，将丢失此账号。",
                        new OnCommonListener() {
                            @Override
                            public void onItemClickListener(View v, int pos, String url,
                                    Object obj) {
                                if (pos == 0) {
                                    doWechatLogin();
                                }
                            }
                        });
    }

    /**
     * 微信登录
     */
    public void doWechatLogin() {
        showProgress("请求中...");
        mShareSDKUtil.authorize(new WechatLoginListener(mWechatLogin));
    }

    /**
     * Also used as the refresh after a bind or unbind. Unlike the bind and unbind calls, null data
     * here goes through onError, which leaves the button disabled.
     */
    private void getWechatBindStatus() {
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();

        RequestData requestData = new RequestData();
        requestData.setAction("bind_weixin_status");
        requestData.setSign(sign);

        ServiceClient.getService().getWechatBindStatus(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<WechatBindStatus>>() {
                    @Override
                    public void onSuccess(ServiceResult<WechatBindStatus> result) {
                        WechatBindStatus data = result.getData();
                        if (data != null) {
                            String nickname = data.getNickname();
                            // Only a status value of 1 counts as bound.
                            mIsBind = 1 == data.getBind_weixin_status();
                            // Colour 0 is fully transparent, so a bound icon keeps its own
                            // colours. An unbound icon is tinted grey.
                            ivWechat.setColorFilter(mIsBind ? 0 : Color.parseColor("#B5B3B4"));
                            tvNickname.setVisibility(mIsBind ? View.VISIBLE : View.GONE);
                            tvNickname.setText(nickname);
                            btnBind.setTextColor(mIsBind ? Color.parseColor("#ACABB0") :
                                    ContextCompat.getColor(AccountUnbindingActivity.this,
                                            R.color.theme_color));
                            btnBind.setText(mIsBind ? "✔ 已绑定" : "✚ 绑定");
                            btnBind.setEnabled(true);
                            // On the success path, progress is hidden only here, so the indicator
                            // opened by a bind or unbind stays up until this refresh completes.
                            hideProgress();
                        } else {
                            onError(-1, "获取绑定信息失败，请返回重试", false);
                        }
                    }

                    @Override
                    public void onError(int resultCode, String msg, boolean isDialog) {
                        super.onError(resultCode, msg, isDialog);
                        showToastOrDialog(msg, isDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * 绑定微信
     */
    private void doBindWechat() {
        showProgress("请求中...");
        String sign = PrefUtils.getUserSign();
        // The bind request carries isbind "1" and the WechatInfo stored by the authorization
        // callback.
        Parameters parameters = new Parameters();
        parameters.setIsbind("1");
        parameters.setData(mWechatInfo);

        RequestData requestData = new RequestData();
        requestData.setAction("bind_weixin");
        requestData.setSign(sign);
        requestData.setData(parameters);

        ServiceClient.getService().doWechatBind(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> result) {
                        // When the response carries LoginInfo, its sign replaces the stored one
                        // before the status refresh, so that refresh already sends the new sign.
                        LoginInfo data = result.getData();
                        if (data != null) {
                            PrefUtils.saveUserSign(data.getSign());
                        }
                        getWechatBindStatus();
                    }

                    @Override
                    public void onError(int resultCode, String msg, boolean isDialog) {
                        super.onError(resultCode, msg, isDialog);
                        showToastOrDialog(msg, isDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * Only the openid is sent. The response body is never inspected, and success simply triggers a
     * status refresh.
     */
    private void doUnbindWechat(String openid) {
        showProgress("请求中...");
        String sign = PrefUtils.getUserSign();
        Parameters parameters = new Parameters();
        parameters.setOpenid(openid);

        RequestData requestData = new RequestData();
        requestData.setAction("unbind_weixin");
        requestData.setSign(sign);
        requestData.setData(parameters);

        ServiceClient.getService().doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        getWechatBindStatus();
                    }

                    @Override
                    public void onError(int resultCode, String msg, boolean isDialog) {
                        super.onError(resultCode, msg, isDialog);
                        showToastOrDialog(msg, isDialog);
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_unbinding;
    }

}
