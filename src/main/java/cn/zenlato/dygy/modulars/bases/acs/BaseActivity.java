/*
 * Base activity that sets its content from either a supplied view or a layout id, calls the
 * subclass's onInit, and then adds a colored strip under a transparent status bar. It registers
 * with AppManager on create and calls finishActivity on destroy. One ProgressDialog is created
 * lazily by showProgress, reused for later messages and dismissed in onDestroy. An
 * EmptyAdapterHelper is likewise created on first request and cached.
 */
package cn.zenlato.dygy.modulars.bases.acs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.ui.dialog.ProgressDialog;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.AppManager;
import cn.zenlato.dygy.util.EmptyAdapterHelper;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.StatusBarCompat;

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * FileName: BaseActivity
 * Description: 处理activity的基本操作
 */
public abstract class BaseActivity extends AutoLayoutActivity {
    public HzhViewUtil mHzhViewUtil;
    private EmptyAdapterHelper mEmptyAdapterHelper;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(getLocalClassName());
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call comes before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getLayoutView wins when it is non-null, and getLayoutId is only consulted otherwise; if
        // both are null, no content is set and onInit is not called.
        View view = getLayoutView();
        // 布局view不为空时直接使用
        if (view != null) {
            setContentView(view);
            onInit(savedInstanceState);
        } else {// 如果布局view为空，则使用布局ID映射
            Integer layoutId = getLayoutId();
            if (layoutId != null) {
                setContentView(layoutId);
                onInit(savedInstanceState);
            }
        }

        // This runs after the content is set because the status-bar strip is only inserted when
        // the content frame already has a child.
        showImmersive();

        // 注册到AppManager
        AppManager.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.finishActivity(this);
        if (this.mHzhViewUtil != null) {
            this.mHzhViewUtil.onDestory();
            System.out.println("hzh kk onDestory mHzhViewUtil");
        }

        // Closes a dialog left open by showProgress so that it does not outlive the activity.
        hideProgress();
    }

    /**
     * 一.布局文件界面相关
     */
    public abstract Integer getLayoutId();

    public abstract View getLayoutView();

    public abstract void onInit(Bundle savedInstanceState);

    /**
     * 二、沉浸式状态栏
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // The result stays 0 when the platform dimension is not found, because getIdentifier
        // returns 0 in that case.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置沉浸式
     */
    private void showImmersive() {
        StatusBarCompat.transparent(this);
        try {
            ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            int count = content.getChildCount();
            // With no child, for example when neither layout source gave content, nothing is
            // inserted.
            if (count > 0) {

                int statusBarHeight = getStatusBarHeight(this);
                View statusBarView = new View(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight);
                statusBarView.setLayoutParams(lp);
                statusBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.theme_color));
                ViewGroup contentView = (ViewGroup) content.getChildAt(0);
                // If the root layout's params are not MarginLayoutParams, this cast fails and the
                // catch below only prints the error.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                // With a 63 px status bar, the strip is 63 px tall and the top margin becomes 63
                // px, so the layout starts just below the strip.
                layoutParams.topMargin = lp.height;
                content.addView(statusBarView, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress(String msg) {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
        }
        mProgress.setMessage(msg);
        mProgress.show();
    }

    public void hideProgress() {

        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void showToast(String text) {
        ToastMaster.toast(text);
    }

    public EmptyAdapterHelper getEmptyAdapterHelper() {
        if (mEmptyAdapterHelper == null) {
            mEmptyAdapterHelper = new EmptyAdapterHelper(this);
        }
        return mEmptyAdapterHelper;
    }

    public int getStatusBarHeight(){
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is read through toString and parsed, then
            // resolved to pixels; any failure leaves the result at 0.
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
