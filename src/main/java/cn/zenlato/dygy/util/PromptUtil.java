/*
 * Builds the app's AlertDialog and ActionSheetDialog variants from a title, a message, button
 * texts and a click listener. Each dialog is returned unshown, so the caller must call show. A
 * single shared instance comes from getInstance. Each AlertDialog is made by calling builder() on
 * a fresh AlertDialog before any setter, then setting cancel behaviour, title, message and
 * buttons. The tip form has one button, while both confirm forms have two buttons that share one
 * listener.
 */
package cn.zenlato.dygy.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import cn.zenlato.dygy.module.dialog.widget.ActionSheetDialog;
import cn.zenlato.dygy.module.dialog.widget.AlertDialog;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.module.dialog.widget.SheetItem;

import java.util.List;

public class PromptUtil {
    /**
     * volatile together with the two null checks in getInstance lets later calls skip the lock
     * while still seeing a fully built instance.
     */
    private volatile static PromptUtil instance;

    private PromptUtil() {
    }

    public static PromptUtil getInstance() {
        if (null == instance) {
            synchronized (PromptUtil.class) {
                if (null == instance) {
                    instance = new PromptUtil();
                }
            }
        }
        return instance;
    }

    public AlertDialog createTipDialog(Context context, String title, String msg,
                                       String posText,
                                       final OnCommonClickListener<Object> onCommonClickListener) {
        // isCancelable is true only when onCommonClickListener is null; e.g. showTipDialog passes
        // null and so gets a cancelable dialog, while a dialog with a listener is not cancelable.
        return newTipDialog(context, onCommonClickListener == null, title, msg, posText, onCommonClickListener);
    }

    public AlertDialog createConfirmDialog(Context context, String title, String msg,
                                           String negativeText, String posText,
                                           final OnCommonClickListener<Object> onCommonClickListener) {
        return newConfirmDialog(context, title, msg, negativeText, posText, onCommonClickListener);
    }

    public AlertDialog createConfirmMsgLeftDialog(Context context, String title, String msg,
                                                  String negativeText, String posText,
                                                  final OnCommonClickListener<Object> onCommonClickListener) {
        // Same as the confirm dialog except that the message is laid out with Gravity.LEFT.
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.builder();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title, null);
        alertDialog.setMsg(msg, null, Gravity.LEFT);
        alertDialog.setNegativeButton(negativeText, onCommonClickListener);
        alertDialog.setPositiveButton(posText, onCommonClickListener);
        return alertDialog;
    }

    public ActionSheetDialog createActionSheetDialog(Context context, String title, List<SheetItem> sheetItems
            , OnCommonClickListener<SheetItem> onCommonClickListener) {
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder();
        // setCancelable(false) and setCanceledOnTouchOutside(false) keep the back key and outside
        // taps from cancelling the sheet.
        actionSheetDialog.setTitle(title, null)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false);

        // A null list adds no items, but the listener is still attached.
        if (sheetItems != null) {
            for (SheetItem sheetItem : sheetItems) {
                actionSheetDialog.addSheetItem(sheetItem);
            }
        }
        actionSheetDialog.addItemClickListener(onCommonClickListener);

        return actionSheetDialog;
    }

    private AlertDialog newTipDialog(Context context, boolean isCancelable, String title, String msg,
                                     String posText,
                                     final OnCommonClickListener<Object> onCommonClickListener) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.builder();
        // An empty or null title falls back to "提示", whereas the confirm dialogs pass the title
        // through unchanged.
        alertDialog.setCancelable(isCancelable)
                .setTitle(
                        TextUtils.isEmpty(title) ? "提示" : title,
                        null)
                .setMsg(msg, null)
                .setPositiveButton(posText, onCommonClickListener);
        return alertDialog;
    }

    private AlertDialog newConfirmDialog(Context context, String title, String msg,
                                         String negativeText, String posText,
                                         final OnCommonClickListener<Object> onCommonClickListener) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.builder();
        // Never cancelable, so the user must pick one of the two buttons, and both call the same
        // listener.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title, null);
        alertDialog.setMsg(msg, null);
        alertDialog.setNegativeButton(negativeText, onCommonClickListener);
        alertDialog.setPositiveButton(posText, onCommonClickListener);
        return alertDialog;
    }
}
