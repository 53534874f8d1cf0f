/*
 * Presents a settings menu with rows for changing the password, opening the about page and logging
 * out. Callers open it for a result. Logging out reports RESULT_OK so the caller can react, while
 * leaving by the back arrow sets no result.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.modulars.setting.acs.AboutActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UpdatePwdActivity;

/**
 * 设置
 */

public class OrganizationSettingsActivity extends BaseActivity {

    private TextView tvChangePassword;
    private TextView tvAbout;
    private TextView tvLogout;

    /**
     * Uses startActivityForResult so the requestCode comes back with the logout result in the
     * caller's onActivityResult.
     */
    public static void show(Activity act, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, OrganizationSettingsActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * The three menu rows and the back arrow share one listener that dispatches on view id.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        tvChangePassword = findViewById(R.id.tv_change_password);
        tvAbout = findViewById(R.id.tv_about);
        tvLogout = findViewById(R.id.tv_logout);
        tvChangePassword.setOnClickListener(mClick);
        tvAbout.setOnClickListener(mClick);
        tvLogout.setOnClickListener(mClick);
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ivBack.setOnClickListener(mClick);
        tvTitle.setText("设置");
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_change_password:
                    UpdatePwdActivity.show(OrganizationSettingsActivity.this);
                    break;
                case R.id.tv_about:
                    AboutActivity.show(OrganizationSettingsActivity.this);
                    break;
                // setResult runs before finish so that RESULT_OK reaches the caller.
                // PrefUtils.deleteSameUserKey clears the stored user key before the toast is shown
                // and the screen closes.
                case R.id.tv_logout:
                    setResult(Activity.RESULT_OK);
                    PrefUtils.deleteSameUserKey();
                    ToastMaster.toast("账号已退出!");
                    finish();
                    break;
                // Back leaves without calling setResult, so the caller receives the default
                // canceled result.
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_organization_settings;
    }

}
