/*
 * Shows a centred dialog with an optional title, message, and positive and negative buttons,
 * inflated from a layout. builder() must run first: it finds the views, hides every one of them,
 * creates the Dialog and fills in default texts. The setters record which parts were requested in
 * the show flags, and show() runs setLayout to turn those flags into visibility and button
 * backgrounds before displaying. Both buttons share one click handler that dismisses the dialog
 * and reports position 0 with tag "confirm" or position 1 with tag "cancel" to the matching
 * listener.
 */
package cn.zenlato.dygy.module.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.module.dialog.util.DialogUtil;

/**
 * 显示在屏幕中间的Dialog, 显示标题, 内容, 确定, 取消
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;

    private final String TITLE_DEFAULT_TEXT = "标题";// 默认标题
    private final int TITLE_DEFAULT_COLOR = Color.parseColor("#000000");// 标题字体默认颜色
    private final String MSG_DEFAULT_TEXT = "内容";// 默认内容
    private final int MSG_DEFAULT_COLOR = Color.parseColor("#000000");// 内容字体默认颜色
    private final String POSITIVE_BUTTON_DEFAULT_TEXT = "确定";// 确定按钮默认文字
    private final String NEGATIVE_BUTTON_DEFAULT_TEXT = "取消";// 取消按钮默认文字

    private DialogUtil mDialogUtil;

    /**
     * These flags are only ever set to true, so a part once shown stays visible on later shows.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * True whenever a setter ran since the last show(); setLayout does nothing while it is false.
     */
    private boolean isUpdate = true;

    public AlertDialog(Context context) {
        this.context = context;
        mDialogUtil = DialogUtil.getInstance(context);
    }

    private void initDefault() {
        txt_title.setText(TITLE_DEFAULT_TEXT);
        txt_title.setTextColor(TITLE_DEFAULT_COLOR);
        txt_msg.setText(MSG_DEFAULT_TEXT);
        txt_msg.setTextColor(MSG_DEFAULT_COLOR);
        btn_pos.setText(POSITIVE_BUTTON_DEFAULT_TEXT);
        btn_neg.setText(NEGATIVE_BUTTON_DEFAULT_TEXT);
    }

    /**
     * 构造显示的对话框Layout的界面
     */
    public AlertDialog builder() {
        // 获取对话框Layout
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        // 获取控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every part starts hidden; only setLayout makes parts visible, based on the show flags.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The content box is then sized to 85% of the screen width cast down, e.g. 918px on a
        // 1080px-wide screen, with its height wrapping its content.
        dialog.setContentView(view);
        // 控制对话框的大小
        lLayout_bg.setLayoutParams(
                new FrameLayout.LayoutParams((int) (mDialogUtil.getScreenWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // 确定按钮和取消按钮的默认监听
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                // Branches on the clicked view's id, so only the two buttons from this layout
                // report anything; the dialog is already dismissed either way.
                switch (v.getId()) {
                    case R.id.btn_pos:
                        if (mPositiveClickListener != null) mPositiveClickListener.onCommonClick(v, 0, "confirm", null);
                        break;
                    case R.id.btn_neg:
                        if (mNegativeClickListener != null) mNegativeClickListener.onCommonClick(v, 1, "cancel", null);
                        break;
                }
            }
        };
        btn_pos.setOnClickListener(mOnClickListener);
        btn_neg.setOnClickListener(mOnClickListener);
        // 设置默认属性
        initDefault();
        return this;
    }

    /**
     * 添加标题
     *
     * @param title     标题, null 或 “” , 则默认 TITLE_DEFAULT_TEXT
     * @param textColor 标题颜色, null 则默认
     */
    public AlertDialog setTitle(String title, Integer textColor) {
        if (txt_title != null) {
            // Marks the layout for rebuilding on the next show().
            isUpdate = true;
            showTitle = true;
            // Calling setTitle always shows the title row, using the default title text when the
            // given one is empty.
            if (TextUtils.isEmpty(title)) txt_title.setText(TITLE_DEFAULT_TEXT);
            else txt_title.setText(title);
            if (textColor == null) txt_title.setTextColor(TITLE_DEFAULT_COLOR);
            else txt_title.setTextColor(textColor);
        }
        return this;
    }

    /**
     * 添加内容
     *
     * @param msg       内容, null 或 “” , 则默认 MSG_DEFAULT_TEXT
     * @param textColor 内容颜色, null 则默认颜色
     */
    public AlertDialog setMsg(String msg, Integer textColor) {
        // Defaults the message alignment to centred.
        return setMsg(msg, textColor, Gravity.CENTER);
    }

    /**
     * 添加内容
     *
     * @param msg       内容, null 或 “” , 则默认 MSG_DEFAULT_TEXT
     * @param textColor 内容颜色, null 则默认颜色
     * @param gravity   内容显示位置 Gravity.Left Gravity.RIGHT Gravity.CENTER
     */
    public AlertDialog setMsg(String msg, Integer textColor, int gravity) {
        if (txt_msg != null) {
            isUpdate = true;
            showMsg = true;
            // Gravity is applied to the text inside the message view, e.g. Gravity.LEFT for
            // left-aligned text.
            txt_msg.setGravity(gravity);
            if (TextUtils.isEmpty(msg)) txt_msg.setText(MSG_DEFAULT_TEXT);
            else txt_msg.setText(msg);
            if (textColor == null) txt_msg.setTextColor(MSG_DEFAULT_COLOR);
            else txt_msg.setTextColor(textColor);
        }
        return this;
    }

    /**
     * 设置是否可以点击Dialog外部关闭Dialog
     *
     * @param canceledOnTouchOutside true表示关闭, false表示不关闭
     */
    public AlertDialog setCancelable(boolean canceledOnTouchOutside) {
        if (dialog != null) dialog.setCancelable(canceledOnTouchOutside);
        return this;
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        // Only dismisses a dialog that is currently showing; before builder() it does nothing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * 添加肯定按钮
     *
     * @param text        肯定按钮内容, null or "" 则默认 “确定”
     * @param listener    确定事件监听
     */
    public AlertDialog setPositiveButton(String text, OnCommonClickListener<Object> listener) {
        if (btn_pos != null) {
            isUpdate = true;
            showPosBtn = true;
            if (TextUtils.isEmpty(text)) btn_pos.setText(POSITIVE_BUTTON_DEFAULT_TEXT);
            else btn_pos.setText(text);
            // The listener may be null; the button then only dismisses the dialog when clicked.
            mPositiveClickListener = listener;
        }
        return this;
    }

    /**
     * 添加取消按钮
     *
     * @param text        取消按钮内容, null or "" 则默认 “取消”
     * @param listener    取消事件监听
     */
    public AlertDialog setNegativeButton(String text, OnCommonClickListener<Object> listener) {
        if (btn_neg != null) {
            isUpdate = true;
            showNegBtn = true;
            if (TextUtils.isEmpty(text)) btn_neg.setText(NEGATIVE_BUTTON_DEFAULT_TEXT);
            else btn_neg.setText(text);
            mNegativeClickListener = listener;
        }
        return this;
    }

    /**
     * Set only through the button setters; each stays null when its button was never configured.
     */
    private OnCommonClickListener<Object> mPositiveClickListener;
    private OnCommonClickListener<Object> mNegativeClickListener;

    private void setLayout() {
        if (!isUpdate) return;
        // With neither title nor message requested, the title row is shown with the default title
        // so the dialog is never empty.
        if (!showTitle && !showMsg) {
            txt_title.setText(TITLE_DEFAULT_TEXT);
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) txt_title.setVisibility(View.VISIBLE);
        if (showMsg) txt_msg.setVisibility(View.VISIBLE);
        // No button requested: the positive button is shown alone with the default text and the
        // single-button background; with no listener it only dismisses.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText(POSITIVE_BUTTON_DEFAULT_TEXT);
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        // Both buttons: the divider between them is shown and their backgrounds stay as the layout
        // defines them.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }
        // A lone button gets the single-button background.
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        isUpdate = false;
    }

    private View.OnClickListener mOnClickListener;

    /**
     * 显示对话框
     */
    public void show() {
        // setLayout must run before showing, since builder() left every part hidden.
        setLayout();
        dialog.show();
    }
}
