/*
 * Builds a bottom-anchored action sheet with a title, a column of option rows and a cancel button,
 * inflated from a layout and shown in a Dialog. builder() must run first, since it finds the views
 * and creates the Dialog; the setters silently do nothing before that, and show() needs the
 * Dialog. Options are queued as SheetItem objects and become TextView rows only when show() runs,
 * each tagged with its one-based position. A shared click handler dismisses the sheet and passes
 * that position and the matching SheetItem to the registered OnCommonClickListener.
 */
package cn.zenlato.dygy.module.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.module.dialog.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;

    private final String CANCEL_DEFAULT_TEXT = "取消";// 取消的默认按钮
    private final int CANCEL_DEFAULT_TEXT_COLOR = Color.parseColor("#FD4A2E");// 取消的默认文字颜色
    private final int TITLE_DEFAULT_TEXT_COLOR = Color.parseColor("#8F8F8F");// 抬头默认文字颜色
    private final int LINE_DEFAULT_COLOR = Color.parseColor("#c6c6c6");// 线的默认背景
    private final float LINE_DEFAULT_HEIGHT = 0.5f;// 线的默认高度dp
    private final float ITEM_DEFAULT_FONT_SIZE = 14;// item的默认文字大小sp
    private final int ITEM_DEFAULT_HEIGHT = 45;// item的默认高度dp
    private final int ITEM_DEFAULT_MAX_COUNT = 7;// item的默认最大数量

    private List<SheetItem> sheetItemList;
    private DialogUtil mDialogUtil;

    /**
     * Read when rows are built, to pick row backgrounds, so setTitle must run before the first
     * show() for it to take effect.
     */
    private boolean showTitle = false;// 是否显示标题
    /**
     * True until rows have been built; show() builds rows only while it is true, and only
     * clearAllView sets it back.
     */
    private boolean isUpdateImtes = true;// 是否更新Imtes

    public ActionSheetDialog(Context context) {
        this.context = context;
        mDialogUtil = DialogUtil.getInstance(context);
        sheetItemList = new ArrayList<>();
    }

    /**
     * 设置默认属性
     */
    private void initDefault() {
        txt_title.setTextColor(TITLE_DEFAULT_TEXT_COLOR);
        txt_cancel.setText(CANCEL_DEFAULT_TEXT);
        txt_cancel.setTextColor(CANCEL_DEFAULT_TEXT_COLOR);
    }

    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(mDialogUtil.getScreenWidth());
        // 获取控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchoring to the bottom-left with zero offsets, together with the minimum width set to
        // the screen width above, makes the sheet span the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        initDefault();
        return this;
    }

    /**
     * 设置是否可以点击Dialog外部关闭Dialog
     *
     * @param canceledOnTouchOutside true表示关闭, false表示不关闭
     */
    public ActionSheetDialog setCancelable(boolean canceledOnTouchOutside) {
        // Forwards to Dialog.setCancelable; calls made before builder() are dropped because dialog
        // is still null.
        if (dialog != null) dialog.setCancelable(canceledOnTouchOutside);
        return this;
    }

    /**
     * 设置是否可以点击Dialog外部取消Dialog, 如果设置了cancelable属性, 会照样使用
     *
     * @param canceledOnTouchOutside true表示取消, false表示不取消
     */
    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * 添加标题
     *
     * @param Title     标题名字, null 或 “” , 则隐藏标题栏
     * @param textColor 标题颜色, null 则默认
     */
    public ActionSheetDialog setTitle(String Title, Integer textColor) {
        if (txt_title != null) {
            // A null or empty title hides the title row and makes the rows use the backgrounds for
            // a sheet without a title.
            if (TextUtils.isEmpty(Title)) {
                showTitle = false;
                txt_title.setVisibility(View.GONE);
            } else {
                showTitle = true;
                txt_title.setVisibility(View.VISIBLE);
                txt_title.setText(Title);
                if (textColor == null) txt_title.setTextColor(TITLE_DEFAULT_TEXT_COLOR);
                else txt_title.setTextColor(textColor);
            }
        }
        return this;
    }

    /**
     * 添加取消
     *
     * @param text      取消文字, null 或 "", 则默认”取消“
     * @param textColor 取消颜色, null 则默认
     */
    public ActionSheetDialog setCancel(String text, Integer textColor) {
        if (txt_cancel != null) {
            // With empty text only the label is reset; the text colour keeps whatever was set
            // before.
            if (TextUtils.isEmpty(text)) txt_cancel.setText(CANCEL_DEFAULT_TEXT);
            else {
                txt_cancel.setText(text);
                if (textColor == null) txt_cancel.setTextColor(CANCEL_DEFAULT_TEXT_COLOR);
                else txt_cancel.setTextColor(textColor);
            }
        }
        return this;
    }

    /**
     * 清理Item数据
     */
    public void clearAllView() {
        if (lLayout_content != null) {
            // Resets the built flag so the next show() builds rows from whatever items are added
            // after this call.
            isUpdateImtes = true;
            sheetItemList.clear();
            lLayout_content.removeAllViews();
        }
    }

    /**
     * 在Dialog显示 ScrollView布局中 添加选项
     */
    public ActionSheetDialog addSheetItem(SheetItem item) {
        // Items are accepted while the list size is at or under the cap; setSheetItems trims any
        // surplus before rows are made.
        if (sheetItemList.size() <= ITEM_DEFAULT_MAX_COUNT) sheetItemList.add(item);
        return this;
    }

    public ActionSheetDialog addItemClickListener(OnCommonClickListener<SheetItem> itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    /**
     * 设置选项
     */
    private void setSheetItems() {
        if (!isUpdateImtes) return;
        if (sheetItemList == null) return;
        int size = sheetItemList.size();
        if (size <= 0) return;
        // Keeps only the first ITEM_DEFAULT_MAX_COUNT items, so the rows and the click lookup both
        // index the trimmed list.
        if (size >= ITEM_DEFAULT_MAX_COUNT) {
            sheetItemList = sheetItemList.subList(0, ITEM_DEFAULT_MAX_COUNT);
            size = sheetItemList.size();
        }
        int itemHeight = mDialogUtil.dip2px(ITEM_DEFAULT_HEIGHT);
        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            SheetItem item = sheetItemList.get(i - 1);
            boolean isShowTopLine = item.isShowTopLine();
            // When requested, a divider view is added above the row, so the layout can hold more
            // child views than there are items.
            if (isShowTopLine) {
                ImageView img_line = createTopLine();
                lLayout_content.addView(img_line);
            }
            TextView txt_item = createItem(item, i, itemHeight, size);
            lLayout_content.addView(txt_item);
        }
        isUpdateImtes = false;
    }

    private TextView createItem(SheetItem item, int index, int itemHeight, final int size) {
        String strItem = item.getItemName();
        SheetItemColor color = item.getItemTextColor();
        TextView txt_item = new TextView(context);
        txt_item.setText(strItem);
        txt_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, ITEM_DEFAULT_FONT_SIZE);
        txt_item.setGravity(Gravity.CENTER);
        Integer drawable;
        // Background choice, traced: a lone row uses the single shape, or the bottom shape when a
        // title shows; with three rows and no title they get top, middle, bottom; with a title,
        // rows 1 and 2 get middle and row 3 gets bottom, so rows never get the top shape under a
        // title.
        if (size == 1) drawable = showTitle ? R.drawable.actionsheet_bottom_selector : R.drawable.actionsheet_single_selector;
        else {
            if (showTitle) drawable = index >= 1 && index < size ? R.drawable.actionsheet_middle_selector : R.drawable.actionsheet_bottom_selector;
            else drawable = index == 1 ? R.drawable.actionsheet_top_selector : index < size ? R.drawable.actionsheet_middle_selector : R.drawable.actionsheet_bottom_selector;
        }
        txt_item.setBackgroundResource(drawable);
        // A SheetItem without a colour falls back to the Blue entry's name parsed as a colour
        // string.
        Integer itemColor = color == null ?
                Color.parseColor(SheetItemColor.Blue.getName()) :
                Color.parseColor(color.getName());
        txt_item.setTextColor(itemColor);
        txt_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        // 这里设置Item监听
        txt_item.setTag(index);
        txt_item.setOnClickListener(mOnClickListener);
        return txt_item;
    }

    private ImageView createTopLine() {
        ImageView img_line = new ImageView(context);
        // Height is 0.5dp converted with rounding, e.g. 1px at density 1.5 (0.75 + 0.5 = 1.25,
        // cast down to 1).
        img_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDialogUtil.dip2px(LINE_DEFAULT_HEIGHT)));
        img_line.setBackgroundColor(LINE_DEFAULT_COLOR);
        return img_line;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Rows are built on the first show() only; later calls reuse them unless clearAllView ran
        // in between.
        setSheetItems();
        dialog.show();
    }

    private OnCommonClickListener<SheetItem> mItemClickListener;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The sheet is dismissed before the listener runs, even when no listener is
            // registered.
            if (dialog != null) dialog.dismiss();
            if (mItemClickListener != null) {
                Object item = v.getTag();
                if (item != null) {
                    int itemId = (Integer) item;
                    SheetItem item_sheet = null;
                    try {
                        // Converts the one-based tag back to a list index; if the lookup throws,
                        // the listener is still called, with a null item.
                        item_sheet = sheetItemList.get(itemId - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mItemClickListener.onCommonClick(v, itemId, "item", item_sheet);
                }
            }
        }
    };
}
