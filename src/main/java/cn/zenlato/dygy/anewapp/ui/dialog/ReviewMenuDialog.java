/*
 * Shows a centred, full-width menu with an edit entry and a delete entry, and reports the choice
 * through OnMenuClickListener. The constructor sets the window size and gravity. onCreate, which
 * runs on the first show, finds and wires the two entries. One click listener serves both entries:
 * it calls toEdit or delete according to the view id, then dismisses the dialog. The dialog
 * therefore closes after any tap, even when no listener was set.
 */
package cn.zenlato.dygy.anewapp.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zenlato.dygy.R;

public class ReviewMenuDialog extends AlertDialog {

    private TextView tvToEdit, tvDelete;

    public ReviewMenuDialog(@NonNull Context context) {
        super(context, R.style.loadingDialogStyle);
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
        setContentView(R.layout.dialog_review_menu);
        tvToEdit = findViewById(R.id.tv_to_edit);
        tvDelete = findViewById(R.id.tv_delete);

        // Both entries share mClick, which tells them apart by view id.
        tvToEdit.setOnClickListener(mClick);
        tvDelete.setOnClickListener(mClick);
    }

    public interface OnMenuClickListener {
        void toEdit();

        void delete();
    }

    private OnMenuClickListener mMenuClick;
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMenuClick != null) {
                int id = v.getId();
                // Ids other than the two entries fall through the switch, but the dialog still
                // dismisses.
                switch (id) {
                    case R.id.tv_to_edit:
                        mMenuClick.toEdit();
                        break;
                    case R.id.tv_delete:
                        mMenuClick.delete();
                        break;
                }
            }
            dismiss();
        }
    };

    /**
     * Can be set before or after show, because the listener is read only at click time.
     */
    public void setMenuClick(OnMenuClickListener menuClick) {
        this.mMenuClick = menuClick;
    }
}
