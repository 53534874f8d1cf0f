/*
 * Builds full-screen PopupWindow overlays (a list menu, a two-button tip box and a bottom sheet of
 * up to three buttons) plus two shortcut dialogs. Every popup goes through createPopupWindow,
 * which fixes its size, focus and background. Each public builder inflates a layout and wires one
 * shared click listener that dismisses the popup before any callback. The builders return the
 * window unshown, so the caller must show it. showTipDialog hands off to PromptUtil, while
 * showSureDialog builds a tip popup here and shows it centred at once.
 */
package cn.zenlato.dygy.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.other.adapters.PopMenuAdapter;
import cn.zenlato.dygy.modulars.other.adapters.PopMenuAdapter.PopMenuVo;
import cn.zenlato.dygy.module.dialog.widget.AlertDialog;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PopupWindowUtil {

    /**
     * Filled lazily by getInstance on first call; it is public, so code elsewhere can read or
     * replace it.
     */
    public static PopupWindowUtil mPopupWindowUtil;
    private AlertDialog mTipAlertDialog;

    private PopupWindowUtil() {

    }

    public static PopupWindowUtil getInstance() {
        if (mPopupWindowUtil == null) {
            mPopupWindowUtil = new PopupWindowUtil();
        }
        return mPopupWindowUtil;
    }

    /**
     * Common base for each popup: it fills the parent in both directions, covering the screen so
     * each layout's root can serve as a tap-to-dismiss backdrop. Focusable lets the window take
     * key input. backgroundColor is an ARGB int; e.g. 0 gives a fully transparent backdrop.
     */
    private PopupWindow createPopupWindow(View view, int backgroundColor) {
        PopupWindow pop = new PopupWindow();

        pop.setContentView(view);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        return pop;
    }

    public PopupWindow createMenuPopupWindow(Context context,
                                             List<PopMenuAdapter.PopMenuVo> popMenuVoList) {
        // Inflated without a parent, so the popup's MATCH_PARENT size, not the layout root's own
        // params, decides the area covered.
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_menu,
                null);
        final PopupWindow _pop = createPopupWindow(view, 0);

        OnClickListener mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The listener is set on the root view only, so this matches only when the layout
                // root carries that id; taps on list rows are left to the adapter.
                if (R.id.pop_menu_parent_ll == id) {
                    _pop.dismiss();
                }
            }
        };
        view.setOnClickListener(mOnClickListener);

        ListView pop_menu_list_lv = (ListView) view
                .findViewById(R.id.pop_menu_list_lv);
        pop_menu_list_lv.setAdapter(new PopMenuAdapter(context, popMenuVoList));
        return _pop;
    }

    public PopupWindow createTipPopupWindow(Context context, String title,
                                            String content, String leftBtnText, String rightBtnText,
                                            boolean hideLeftBtn, boolean hideRightBtn,
                                            final OnCommonListener onCommonListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_tip, null);
        // Rescales the inflated view's dimensions for the current screen through the AutoLayout
        // library before the window is built.
        AutoUtils.autoSize(view);
        // The leading byte of "#AARRGGBB" is alpha, so the backdrop is a translucent dark tint
        // rather than opaque.
        final PopupWindow _pop = createPopupWindow(view,
                Color.parseColor("#302A2A2A"));

        OnClickListener mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.pop_tip_parent_ll == id) {
                    _pop.dismiss();
                } else if (R.id.pop_tip_leftbtn_tv == id) {
                    _pop.dismiss();
                    if (onCommonListener != null)
                        onCommonListener.onItemClickListener(v, 0, null, null);
                } else if (R.id.pop_tip_rightbtn_tv == id) {
                    _pop.dismiss();
                    if (onCommonListener != null)
                        onCommonListener.onItemClickListener(v, 1, null, null);
                }
            }
        };

        TextView pop_tip_title_tv = (TextView) view
                .findViewById(R.id.pop_tip_title_tv);
        TextView pop_tip_content_tv = (TextView) view
                .findViewById(R.id.pop_tip_content_tv);
        TextView pop_tip_leftbtn_tv = (TextView) view
                .findViewById(R.id.pop_tip_leftbtn_tv);
        TextView pop_tip_rightbtn_tv = (TextView) view
                .findViewById(R.id.pop_tip_rightbtn_tv);

        pop_tip_leftbtn_tv.setOnClickListener(mOnClickListener);
        pop_tip_rightbtn_tv.setOnClickListener(mOnClickListener);

        // Null or empty strings keep whatever text the layout already holds, so passing "" leaves
        // the layout's default wording.
        if (!TextUtils.isEmpty(title)) {
            pop_tip_title_tv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            pop_tip_content_tv.setText(content);
        }
        if (!TextUtils.isEmpty(leftBtnText)) {
            pop_tip_leftbtn_tv.setText(leftBtnText);
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            pop_tip_rightbtn_tv.setText(rightBtnText);
        }

        // Hiding uses GONE, so the hidden button also gives up its space in the layout.
        if (hideLeftBtn) {
            pop_tip_leftbtn_tv.setVisibility(View.GONE);
        }
        if (hideRightBtn) {
            pop_tip_rightbtn_tv.setVisibility(View.GONE);
        }
        return _pop;
    }

    public PopupWindow createBottomMenuPopupWindow(Context context,
                                                   final List<PopMenuAdapter.PopMenuVo> popMenuVoList) {
        // A null or empty list returns null instead of a window, so callers must check before
        // calling show.
        if (popMenuVoList == null || popMenuVoList.size() <= 0) {
            return null;
        }

        final View view = LayoutInflater.from(context).inflate(
                R.layout.pop_bottommenu, null);
        AutoUtils.autoSize(view);

        final PopupWindow _pop = createPopupWindow(view,
                Color.parseColor("#30000000"));
        // The animation style comes from the app's resources and applies when the window is shown
        // and dismissed.
        _pop.setAnimationStyle(R.style.pop_bottom_anim_style);

        OnClickListener mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // A tap on the backdrop only dismisses; any other view bound to this listener is
                // one of the three buttons, whose tag holds the list index.
                if (R.id.pop_bottommenu_parent_v == id) {
                    _pop.dismiss();
                } else {
                    _pop.dismiss();
                    // The tag set in the loop below is an Integer index, unboxed here to fetch the
                    // matching PopMenuVo; that item's own listener gets the position, its type and
                    // the item itself.
                    Object obj = v.getTag();
                    if (obj != null) {
                        int position = (int) obj;
                        PopMenuVo popMenuVo = popMenuVoList.get(position);
                        if (popMenuVo.getOnCommonListener() != null) {
                            popMenuVo.getOnCommonListener().onItemClickListener(
                                    v, position, popMenuVo.getType(), popMenuVo);
                        }
                    }
                }
            }
        };

        Button pop_bottommenu_detail_btn = (Button) view
                .findViewById(R.id.pop_bottommenu_detail_btn);
        Button pop_bottommenu_applyeventreleasepermission_btn = (Button) view
                .findViewById(R.id.pop_bottommenu_applyeventreleasepermission_btn);
        Button pop_bottommenu_applybackstageadministratorpermission_btn = (Button) view
                .findViewById(R.id.pop_bottommenu_applybackstageadministratorpermission_btn);

        // All three buttons start hidden, so a list of one or two items shows only that many
        // buttons.
        pop_bottommenu_detail_btn.setVisibility(View.GONE);
        pop_bottommenu_applyeventreleasepermission_btn.setVisibility(View.GONE);
        pop_bottommenu_applybackstageadministratorpermission_btn
                .setVisibility(View.GONE);

        Button mButton;
        String defaultBtTitle = "按钮";
        // j is always i + 1, the one-based number used in the fallback title. Items past the third
        // reach the else branch and stop the loop, so at most three are shown.
        for (int i = 0, j = i + 1, size = popMenuVoList.size(); i < size; i++, j = i + 1) {
            PopMenuVo popMenuVo = popMenuVoList.get(i);
            if (i == 0) {
                mButton = pop_bottommenu_detail_btn;
            } else if (i == 1) {
                mButton = pop_bottommenu_applyeventreleasepermission_btn;
            } else if (i == 2) {
                mButton = pop_bottommenu_applybackstageadministratorpermission_btn;
            } else {
                break;
            }

            mButton.setVisibility(View.VISIBLE);
            // Stores the index for the click handler, which uses it to look up the item in
            // popMenuVoList.
            mButton.setTag(i);
            if (!TextUtils.isEmpty(popMenuVo.getTitle())) {
                mButton.setText(popMenuVo.getTitle());
            } else {
                // An untitled item gets "按钮" plus its one-based place; e.g. the second item, i =
                // 1, shows "按钮2".
                mButton.setText(defaultBtTitle + j);
            }
        }

        // The backdrop and all three buttons share one listener; GONE buttons receive no touches,
        // so only the shown ones reach it.
        view.setOnClickListener(mOnClickListener);
        pop_bottommenu_detail_btn.setOnClickListener(mOnClickListener);
        pop_bottommenu_applyeventreleasepermission_btn
                .setOnClickListener(mOnClickListener);
        pop_bottommenu_applybackstageadministratorpermission_btn
                .setOnClickListener(mOnClickListener);
        return _pop;
    }

    /**
     * A null context or message does nothing. The empty title makes PromptUtil fall back to "提示",
     * and the null listener makes that dialog cancelable.
     */
    public void showTipDialog(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        PromptUtil.getInstance().createTipDialog(context, "", msg, "确定", null).show();
    }

    /**
     * A null context or message does nothing. Otherwise a tip popup titled "提示" is shown centred
     * at once. The listener gets position 0 for the left "确定" button and 1 for the right "取消".
     */
    public void showSureDialog(Context context, String msg, OnCommonListener commonListener) {
        if (context == null || msg == null) {
            return;
        }

        PopupWindowUtil.getInstance().createTipPopupWindow(
                context, "提示", msg, "确定", "取消",
                false, false, commonListener).showAtLocation(new View(context), Gravity.CENTER, 0, 0);
    }
}
