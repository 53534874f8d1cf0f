/*
 * Settings hub that sends taps on three text rows to the WeChat bind screen, the phone-number
 * editor and the password screen. The toolbar back icon shares the same click listener.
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
import cn.zenlato.dygy.modulars.userinfo.acs.EditsActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UpdatePwdActivity;
import cn.zenlato.dygy.util.AllSkipUtil;

public class AccountSettingsActivity extends BaseActivity {

    private TextView tvBind, tvChangePhone, tvChangePassword;

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AccountSettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A single listener serves every clickable view here. The view id picks the destination, and
     * any other id is ignored.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_bind:
                    AccountUnbindingActivity.show(AccountSettingsActivity.this);
                    break;
                case R.id.tv_change_phone:
                    // Changing the phone number reuses the generic edit screen, selected by the
                    // EditPhoneNum edit type.
                    AllSkipUtil.getInstance()
                            .skipEditsActivity(AccountSettingsActivity.this, EditsActivity.EditType.EditPhoneNum);
                    break;
                case R.id.tv_change_password:
                    UpdatePwdActivity.show(AccountSettingsActivity.this);
                    break;
            }
        }
    };

    /**
     * Nothing is prepared beyond the base class; all wiring happens in initView.
     */
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * initToolbar wires the back icon to mClick. The three setting rows are then bound to the same
     * listener.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        tvBind = findViewById(R.id.tv_bind);
        tvChangePhone = findViewById(R.id.tv_change_phone);
        tvChangePassword = findViewById(R.id.tv_change_password);
        tvBind.setOnClickListener(mClick);
        tvChangePhone.setOnClickListener(mClick);
        tvChangePassword.setOnClickListener(mClick);
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("账号与安全");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_settings;
    }

}
