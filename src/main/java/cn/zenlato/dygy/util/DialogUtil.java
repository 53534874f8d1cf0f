/*
 * Builds a sex-selection dialog from a layout, marks the current value as selected and reports the
 * tapped option to a listener as an id and label pair. The dialog is returned without being shown,
 * so the caller must call show().
 */
package cn.zenlato.dygy.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zenlato.dygy.R;

import com.zhy.autolayout.utils.AutoUtils;

public class DialogUtil {

    public Dialog showSexSelectDialog(final Context context, String sex, final OnSexDialogListener onSexDialogListener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        final View dialogView = (View) View.inflate(context, R.layout.dialog_sexselect, null);
        // Scales the inflated view's sizes with the AutoLayout library before it becomes the
        // content view.
        AutoUtils.autoSize(dialogView);
        dialog.setContentView(dialogView);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Every click dismisses the dialog first, so a tap on the outer parent layout only
                // closes it and does not call the listener.
                dialog.dismiss();
                if (R.id.dialog_sexselect_parent_ll!=id){
                    if (R.id.dialog_sexselect_man_rl ==id){
                        if (onSexDialogListener!=null){
                            // The man option reports id "1" and the woman option id "2"; the sex
                            // argument is matched against these same ids below to preselect an
                            // option.
                            onSexDialogListener.onClick("1","男");
                        }
                    } else if (R.id.dialog_sexselect_woman_rl ==id){
                        if (onSexDialogListener!=null){
                            onSexDialogListener.onClick("2","女");
                        }
                    }
                }
            }
        };
        // setOnClickListener(null) still marks the info layout clickable, so it takes its own taps
        // and they do not become clicks on a layout behind it.
        dialogView.findViewById(R.id.dialog_sexselect_info_ll).setOnClickListener(null);
        dialogView.findViewById(R.id.dialog_sexselect_parent_ll).setOnClickListener(onClickListener);
        RelativeLayout mRelaMan = (RelativeLayout) dialogView.findViewById(R.id.dialog_sexselect_man_rl);
        RelativeLayout mRelaWoman = (RelativeLayout) dialogView.findViewById(R.id.dialog_sexselect_woman_rl);
        mRelaMan.setOnClickListener(onClickListener);
        mRelaWoman.setOnClickListener(onClickListener);
        // An empty value, or anything other than "1" or "2", leaves both options unselected.
        if (TextUtils.isEmpty(sex)){
            mRelaMan.setSelected(false);
            mRelaWoman.setSelected(false);
        } else {
            if ("2".equals(sex)){// 女
                mRelaMan.setSelected(false);
                mRelaWoman.setSelected(true);
            } else if ("1".equals(sex)) {// 男
                mRelaMan.setSelected(true);
                mRelaWoman.setSelected(false);
            } else {
                mRelaMan.setSelected(false);
                mRelaWoman.setSelected(false);
            }
        }
        return dialog;
    }

    public interface OnSexDialogListener {
        void onClick(String sexId, String sex);
    }
}
