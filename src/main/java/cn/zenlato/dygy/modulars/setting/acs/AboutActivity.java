/*
 * Shows the about screen: a header whose back button closes it, and a label holding the installed
 * package's version name. getLayoutView returns null and getLayoutId supplies the layout resource.
 * onInit creates an HzhViewUtil whose callbacks find the views and, in doAction, fill in the
 * version text.
 */
package cn.zenlato.dygy.modulars.setting.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.util.HzhViewUtil;

/**
 * "关于"页
 */
public class AboutActivity extends BaseActivity {
    private ImageView mLogoIv;//Logo
    private TextView mTitleTv;//标题
    TextView mVersionTv;//版本

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void show(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity ,  AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil=new HzhViewUtil(this) {

            @Override
            public void initView() {
                initTitleBar();

                mLogoIv = (ImageView) find(R.id.ac_about_logo_iv);
                mTitleTv = (TextView) find(R.id.ac_about_title_tv);
                mVersionTv = (TextView) find(R.id.ac_about_version_tv);
            }

            @Override
            public void initClick() {
            }

            @Override
            public void initDefaultData() {
            }

            @Override
            public void initOther() {
            }

            @Override
            public void doAction() {
                // If the version lookup fails, getVerName returns its empty default and the label
                // shows only the "版本 : " prefix.
                mVersionTv.setText("版本 : "+getVerName(AboutActivity.this));
            }
        };
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_about;
    }

    private void initTitleBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.include_common_header_back_iv//返回
                            :
                        AboutActivity.this.finish();
                        break;
                }
            }
        };
        // This local shadows the mTitleTv field and sets the shared header title, not the page's
        // own title view.
        TextView mTitleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        mTitleTv.setText("关于");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);

    }

    /**
     * Reads versionName for this app's own package. On NameNotFoundException it prints the trace
     * and returns the empty initial value.
     */
    String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
