/*
 * Wraps one AlertDialog that the back key and outside touches cannot close, so it closes only
 * through its buttons or dismiss. The caller sets the title, message and buttons, then calls show.
 * Both show and dismiss check isShowing, so repeated calls do nothing. The one-argument button
 * setters attach an empty listener, so tapping that button just closes the dialog.
 */
package cn.zenlato.dygy.anewapp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DefaultAlertDialog {

    private AlertDialog alertDialog;

    public DefaultAlertDialog(Context context) {
        if (null == alertDialog) {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }
    }

    public void show() {
        if (alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    public void setTitle(String title) {
        alertDialog.setTitle(title);
    }

    public void setMessage(String message) {
        alertDialog.setMessage(message);
    }

    public void setCancelButton(String cancel) {
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Calling a setter again for the same side replaces that button, because setButton is keyed on
     * BUTTON_NEGATIVE or BUTTON_POSITIVE.
     */
    public void setCancelButton(String cancel, DialogInterface.OnClickListener listener) {
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, listener);
    }

    public void setConfirmButton(String confirm) {
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * The listener runs on the positive button's tap, and the AlertDialog then closes itself.
     */
    public void setConfirmButton(String confirm, DialogInterface.OnClickListener listener) {
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, listener);
    }

    /**
     * Also fires after any button tap, since a button click dismisses the AlertDialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        alertDialog.setOnDismissListener(listener);
    }
}
