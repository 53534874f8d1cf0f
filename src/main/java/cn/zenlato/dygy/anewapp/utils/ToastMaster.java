/*
 * Keeps at most one toast on screen. Every show cancels the toast held in the static sToast before
 * storing and showing the new one, so rapid calls replace each other rather than queue.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.Context;
import android.widget.Toast;

import cn.zenlato.dygy.anewapp.app.APP;

/**
 * 用来统一管理Toast，只显示最新的Toast
 */
public class ToastMaster {
    private ToastMaster() {}

    private static Toast sToast;

    /**
     * 显示Toast(使用 Toast.LENGTH_SHORT)
     */
    public static void toast(String message) {
        // Uses the application instance as the context, so this overload works without an
        // Activity.
        showToast(Toast.makeText(APP.getInstance(), message, Toast.LENGTH_SHORT));
    }

    /**
     * 显示Toast(使用 Toast.LENGTH_SHORT)
     */
    public static void toast(Context context, String message) {
        showToast(Toast.makeText(context, message, Toast.LENGTH_SHORT));
    }

    /**
     * 显示Toast
     * @param duration 显示时长
     */
    public static void toast(Context context, String message, int duration) {
        showToast(Toast.makeText(context, message, duration));
    }

    /**
     * 显示Toast
     */
    public static void showToast(Toast toast) {
        if (sToast != null) sToast.cancel();
        sToast = toast;
        sToast.show();
    }

    /**
     * 取消显示Toast
     */
    public static void cancelToast() {
        if (sToast != null) sToast.cancel();
        // Clearing the field makes a later cancelToast or showToast skip the cancel.
        sToast = null;
    }
}
