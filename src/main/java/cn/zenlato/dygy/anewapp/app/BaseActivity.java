/*
 * Base for screens: onCreate sets the layout from getContentView, then calls initData before
 * initView, so a subclass can prepare its fields before it binds views. It also owns a single
 * progress dialog, made on first use, reused by later showProgress calls and dismissed on destroy.
 * Helpers show a tip as a toast or a confirm dialog and hide the soft keyboard.
 */
package cn.zenlato.dygy.anewapp.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.zenlato.dygy.anewapp.ui.dialog.ProgressDialog;
import cn.zenlato.dygy.anewapp.ui.dialog.TipsAlertDialog;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;

/**
 * Activity 基类: 设置布局, 然后 initData, initView
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showProgress, then kept and reused, so repeated calls only change its
     * message.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initData();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing so it does not outlive the screen; does
        // nothing if none was ever made.
        hideProgress();
    }

    protected abstract int getContentView();

    protected void initData() {
    }

    protected void initView(Bundle savedInstanceState) {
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

    /**
     * 长消息用对话框, 短消息用 Toast
     */
    public void showToastOrDialog(String msg, boolean isDialog) {
        if (isDialog) {
            final TipsAlertDialog dialog = new TipsAlertDialog(this);
            dialog.show();
            dialog.setContentText(msg);
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is final so this listener can reach it; the button only closes
                    // it.
                    dialog.dismiss();
                }
            });
        } else {
            ToastMaster.toast(msg);
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
