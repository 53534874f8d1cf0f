/*
 * Builds a loading dialog from its own layout and style and ignores touches outside it. The
 * message view is looked up once in the constructor, so setMessage works right after construction.
 */
package cn.zenlato.dygy.anewapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.zenlato.dygy.R;

/**
 * 加载中对话框
 */
public class ProgressDialog extends Dialog {

    private TextView tvMessage;

    public ProgressDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        setContentView(R.layout.dialog_progress);
        tvMessage = findViewById(R.id.tv_message);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
