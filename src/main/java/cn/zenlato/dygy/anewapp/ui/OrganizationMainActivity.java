/*
 * Main screen for the organization role: three tabs drive a two-page pager, with the middle tab
 * launching ReleaseEventActivity instead of showing a page. The cached organization review status
 * gates the first two tabs, so until it is "1" the user is kept on the "我的" tab. When a
 * VersionInfo extra is supplied, storage permissions are requested through HzhPermission, and
 * mPermission shows the update dialog once both are granted and the server code is newer. initView
 * relies on the tab entities and adapter that initData builds, and permission and activity results
 * must be forwarded to mHzhPermission for its callbacks to fire.
 */
package cn.zenlato.dygy.anewapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.VersionInfo;
import cn.zenlato.dygy.anewapp.ui.adapter.BaseFragmentStatePagerAdapter;
import cn.zenlato.dygy.anewapp.ui.organization.EventManageFragment;
import cn.zenlato.dygy.anewapp.ui.organization.MyOrganizationFragment;
import cn.zenlato.dygy.anewapp.ui.organization.ReleaseEventActivity;
import cn.zenlato.dygy.anewapp.utils.FastClick;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.utils.UpdateAppHelper;
import cn.zenlato.dygy.anewapp.utils.VersionUtils;
import cn.zenlato.dygy.custom.widget.NoScrollViewPager;
import cn.zenlato.dygy.entity.TabEntity;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织角色的主页面
 */

public class OrganizationMainActivity extends BaseActivity {

    // 请求码
    private static final int REQUEST_CODE_UPLOAD_PICTURE = 1001;
    /**
     * A RESULT_OK return for this code makes onActivityResult switch to NewMainActivity and finish
     * this screen.
     */
    public static final int REQUEST_CODE_SETTINGS = 1005;
    // 数据传递的key
    private static final String KEY_VERSION_INFO = "key_version_info";

    // Tab变量
    private final int[] mOrgIconSelect = {R.mipmap.icon_home_selected, R.mipmap.icon_add_pic, R.mipmap.icon_my_selected};
    /**
     * The three tab arrays are parallel: initData builds tab i from index i of each and loops over
     * mOrgTabName.length, so all three must keep the same length.
     */
    private final int[] mOrgIconUnselect = {R.mipmap.icon_home_normal, R.mipmap.icon_add_pic, R.mipmap.icon_my_noarmal};
    private final String[] mOrgTabName = {"活动管理", "发布", "我的"};

    // 控件变量
    private NoScrollViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    // 其它变量
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Holds only two pages: tab 0 shows page 0 and tab 2 shows page 1, while tab 1 has no page.
     */
    private List<Fragment> mFragmentList;
    private BaseFragmentStatePagerAdapter mFragmentAdapter;
    private HzhPermission mHzhPermission;
    private VersionInfo mVersionInfo;
    private UpdateAppHelper mHelper;
    /**
     * Stores a tab index (0 or 2), not a pager index; it starts at 2 so the first highlighted tab
     * matches pager item 1 set in initView.
     */
    private int mSelectTab = 2;

    /**
     * 权限回调
     */
    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
        @Override
        public void onHzhPermissionGrantedListener(int requestCode, String[] permission) {
            // The update check runs only when both storage permissions appear in the granted
            // array; the CAMERA request from onActivityResult also reaches this listener but fails
            // this test.
            boolean hasReadPermission = false;
            boolean hasWritePermission = false;
            for (String str : permission) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(str)) {
                    hasReadPermission = true;
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(str)) {
                    hasWritePermission = true;
                }
            }
            if (hasReadPermission && hasWritePermission) {// 强制更新逻辑处理
                int versionCode = VersionUtils.getVersionCode(OrganizationMainActivity.this);
                // mVersionInfo is non-null here because doUpdateApp issues the storage request
                // only when it is set.
                int newVersionCode = (int) mVersionInfo.getVersionCode();
                // Unlike SplashActivity, the mandatory flag is not checked, so any newer version
                // code opens the dialog.
                boolean isOpen = VersionUtils.isNewVersionCode(versionCode, newVersionCode);
                if (isOpen) {
                    mHelper.setUpdateInfo(mVersionInfo);
                    mHelper.showDialog();
                }
            }
        }

        @Override
        public void onHzhPermissionDenitedListener(int requestCode, String[] permission) {

        }
    };

    /**
     * 应用内更新下载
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
        public void onCancel(boolean state) {
            // 强制更新时调用
            if (state) {
                // A cancelled forced update closes this screen.
                finish();
            }
        }
    };

    /**
     * tab选择回调
     */
    private OnTabSelectListener mTabSelect = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // tab按钮校验是否审核通过
            if (position < 2 && reviewIsNotPass()) {
                mSelectTab = 2;
                mTabLayout.setCurrentTab(mSelectTab);
                mViewPager.setCurrentItem(1);
                showToastOrDialog("组织账号审核通过后才能使用该功能!", true);
                return;
            }
            // 发布事件或者活动操作
            if (position == 1) {
                // Publishing is an action rather than a page, so the previously selected tab is
                // re-highlighted and mSelectTab stays unchanged.
                mTabLayout.setCurrentTab(mSelectTab);
                ReleaseEventActivity.show(OrganizationMainActivity.this, -1, null);
            } else {
                mSelectTab = position;
                // Converts a tab index to a pager index: tab 0 gives page 0 and tab 2 gives page
                // 1.
                position = (position > 1) ? 1 : position;
                mViewPager.setCurrentItem(position, true);
            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * 界面跳转
     *
     * @param activity    跳转上下文
     * @param versionInfo 版本更新信息
     */
    public static void show(Activity activity, VersionInfo versionInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, OrganizationMainActivity.class);
        intent.putExtra(KEY_VERSION_INFO, versionInfo);
        // 清除栈中位于其上的Activity,并复用已有的实例
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * activity 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result check so HzhPermission also sees cancelled results, for
        // example a return from the system settings screen.
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_CODE_UPLOAD_PICTURE == requestCode) {
            try {
                // Waits 100 ms on the calling thread before requesting CAMERA; an interruption is
                // shown in a tip dialog instead.
                Thread.sleep(100);
                mHzhPermission.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        0,
                        mPermission);
            } catch (InterruptedException e) {
                e.printStackTrace();
                PromptUtil.getInstance().createTipDialog(this, "", e.toString() + "", "确定", null).show();
            }
        } else if (REQUEST_CODE_SETTINGS == requestCode) {
            // The current version info is passed on; the bundle argument is null here.
            NewMainActivity.show(this, mVersionInfo, null);
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_organization_main;
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the caller passed no version info, in which case doUpdateApp does nothing.
        mVersionInfo = getIntent().getParcelableExtra(KEY_VERSION_INFO);
        mHzhPermission = new HzhPermission();
        mHelper = new UpdateAppHelper(this);
        mHelper.setDownloadListener(mDownload);

        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mOrgTabName.length; i++) {
            mTabEntities.add(new TabEntity(mOrgTabName[i], mOrgIconSelect[i], mOrgIconUnselect[i]));
        }

        mFragmentList = new ArrayList<>();
        mFragmentList.add(EventManageFragment.newInstance());// 活动管理
        mFragmentList.add(MyOrganizationFragment.newInstance());// 我的
        // Only the adapter is created here; initView attaches it once the pager view exists.
        mFragmentAdapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), mFragmentList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mTabLayout = (CommonTabLayout) findViewById(R.id.tablayout);

        mViewPager.setAdapter(mFragmentAdapter);
        // Page 1 ("我的") is shown first, matching mSelectTab = 2.
        mViewPager.setCurrentItem(1);
        // A limit of 2 covers both pages, so neither fragment is destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setOnTabSelectListener(mTabSelect);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(mSelectTab);
        // 版本更新校验
        doUpdateApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the update helper created in initData.
        mHelper.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, mPermission would never receive grant or denial callbacks.
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast; the activity closes only when FastClick.isExitClick
        // reports a quick second press.
        if (!FastClick.isExitClick()) {
            ToastMaster.toast("再次点击退出程序");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 审核判断
     *
     * @return true审核不通过
     */
    private boolean reviewIsNotPass() {
        OrganizationInfo cache = OrganizationInfo.getCache();
        // A missing cache counts as an empty status, so the review is treated as not passed.
        String status = cache != null ? cache.getStatus() : "";
        return !"1".equals(status);
    }

    /**
     * 版本更新
     */
    private void doUpdateApp() {
        if (mVersionInfo != null) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            mHzhPermission.requestPermissions(this, permissions, 0, mPermission);
        }
    }

    /**
     * 显示或关闭小红点
     *
     * @param newNum 未读数量
     */
    public void showOrHideTips(int newNum) {
        // The badge is drawn on tab index 2, "我的"; zero or negative counts hide it.
        if (newNum > 0) {
            mTabLayout.showMsg(2, newNum);
        } else {
            mTabLayout.hideMsg(2);
        }
    }
}
