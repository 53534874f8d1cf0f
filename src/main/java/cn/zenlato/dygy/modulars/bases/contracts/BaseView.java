/*
 * Abstract view helper whose subclasses supply a value object and a Context; the request hooks
 * below do nothing unless they are overridden. The progress and toast calls re-read the context
 * each time through initContext, and showProgress reuses one lazily created dialog.
 */
package cn.zenlato.dygy.modulars.bases.contracts;

import android.content.Context;

import cn.zenlato.dygy.anewapp.ui.dialog.ProgressDialog;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;

public abstract class BaseView<T> {

    private Context mContext;
    private ProgressDialog mProgress;

    public abstract T getVo();

    public abstract Context getContext();

    private void initContext() {
        this.mContext = getContext();
    }

    /**
     * These are no-op default hooks, so subclasses override only the ones they need.
     */
    public void resultCode(String code) {
    }

    public void requestFinish(boolean result, boolean needRefresh, String content) {

    }

    public void requestFinish() {

    }

    public void breakOff() {
    }

    public void prepare() {
    }

    /**
     * 是否显示ProgressDialog
     */
    public boolean isShowProgressDialog() {
        return true;
    }

    public void showProgress(String msg) {
        initContext();
        // A null context makes both progress methods return silently, so no dialog is created or
        // dismissed.
        if (mContext == null) {
            return;
        }

        if (mProgress == null) {
            mProgress = new ProgressDialog(mContext);
        }
        mProgress.setMessage(msg);
        mProgress.show();
    }

    public void hideProgress() {
        initContext();
        if (mContext == null) {
            return;
        }
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void showToast(String text) {
        initContext();
        ToastMaster.toast(text);
    }


}
