/*
 * Fragment base built on LazyFragment's lazy view hooks, offering a progress dialog, toasts, an
 * empty-adapter helper and the status-bar height. The activity is captured as the context when the
 * lazy view is created. The progress dialog is dismissed when that view is destroyed.
 */
package cn.zenlato.dygy.modulars.bases.fms;

import android.content.Context;
import android.os.Bundle;

import cn.zenlato.dygy.anewapp.ui.dialog.ProgressDialog;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.EmptyAdapterHelper;

/**
 * FileName: HzhHomePageBaseFragment
 * Description: 首页Fragment基类
 */
public class HzhHomePageBaseFragment extends LazyFragment {

    public static final String INTENT_INT_INDEX = "index";
    private ProgressDialog mProgress;
    private EmptyAdapterHelper mEmptyAdapterHelper;

    private Context mContext;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // getEmptyAdapterHelper uses this context, so calling it before this hook runs builds the
        // helper with null, and the cached helper keeps that.
        mContext = getActivity();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        hideProgress();
    }

    public void showProgress(String msg) {
        if (mProgress == null) {
            // The dialog is created once from the current activity and reused; later calls only
            // change its message.
            mProgress = new ProgressDialog(getActivity());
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

    /**
     * 这个是父类的 适配器
     */
    public EmptyAdapterHelper getEmptyAdapterHelper() {
        if (mEmptyAdapterHelper == null) {
            mEmptyAdapterHelper = new EmptyAdapterHelper(mContext);
        }
        return mEmptyAdapterHelper;
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // A missing platform dimension gives an id of 0 and a result of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
