/*
 * Lazy fragment base that adds a shared progress dialog, toasts, an empty-adapter helper and a
 * status-bar height lookup. initOther, which the parent runs before onInit, logs the class name
 * and captures the activity as the context. The dialog is dismissed when the view is destroyed.
 */
package cn.zenlato.dygy.modulars.bases.fms;

import android.content.Context;

import cn.zenlato.dygy.anewapp.ui.dialog.ProgressDialog;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.EmptyAdapterHelper;

import com.orhanobut.logger.Logger;

/**
 * FileName: HzhLazyFragment
 * Description: 懒加载Fragment，提供进度框、Toast等通用操作
 */
public abstract class HzhLazyFragment extends HzhLazyBaseFragment {
    private Context mContext;
    private EmptyAdapterHelper mEmptyAdapterHelper;
    private ProgressDialog mProgress;

    @Override
    protected void initOther() {
        Logger.i(getClass().getSimpleName());
        // This is set before onInit runs, so getEmptyAdapterHelper has a context during view
        // creation.
        mContext = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }


    /**
     * 共同操作的Progress 和Toast
     */
    public void showProgress(String msg) {
        // The dialog is built from the activity on the first call and reused; later calls only
        // change its message.
        if (mProgress == null) {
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

    public EmptyAdapterHelper getEmptyAdapterHelper() {
        if (mEmptyAdapterHelper == null) {
            mEmptyAdapterHelper = new EmptyAdapterHelper(mContext);
        }
        return mEmptyAdapterHelper;
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // If the platform dimension lookup returns an id of 0, the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
