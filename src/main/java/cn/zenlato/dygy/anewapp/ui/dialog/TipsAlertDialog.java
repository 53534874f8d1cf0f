/*
 * A tip dialog built from a custom layout with a title, content and confirm and cancel buttons.
 * Each setter fills one part and makes it visible, so any part never set keeps the visibility the
 * layout gives it. Views are looked up in onCreate, which AlertDialog runs on the first show, so
 * the setters take effect only after show. Cancelling by the back key or an outside touch is
 * turned off, so the dialog closes only through dismiss, for example inside a button listener.
 */
package cn.zenlato.dygy.anewapp.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zenlato.dygy.R;

public class TipsAlertDialog extends AlertDialog {

    private Context mContext;
    private TextView tvTitle, tvContent, tvConfirm, tvCancel;

    public TipsAlertDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_alert);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);

        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // Turned off here in onCreate, after the views exist, so the back key and outside touches
        // leave the dialog open.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String titleText) {
        // tvTitle is assigned only in onCreate, so this must be called after show.
        tvTitle.setText(titleText);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setContentText(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setConfirmButton(String confirm, View.OnClickListener clickListener) {
        // Unlike the title and content setters, a call made before onCreate is silently ignored
        // because of this null check.
        if (tvConfirm != null) {
            tvConfirm.setText(confirm);
            // The listener receives only the view, so it must dismiss the dialog itself if the tap
            // should close it.
            tvConfirm.setOnClickListener(clickListener);
            tvConfirm.setVisibility(View.VISIBLE);
        }
    }

    public void setCancelButton(String cancel, View.OnClickListener clickListener) {
        if (tvCancel != null) {
            tvCancel.setText(cancel);
            tvCancel.setOnClickListener(clickListener);
            tvCancel.setVisibility(View.VISIBLE);
        }
    }
}
