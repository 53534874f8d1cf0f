/*
 * Converts dp to pixels and reads the status bar height, using the resources of the APP instance
 * rather than a Context passed in.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.res.Resources;

import cn.zenlato.dygy.anewapp.app.APP;

/**
 * 尺寸工具
 */
public class DisplayUtils {

    public static int dip2px(float dpValue) {
        float scale = APP.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // and 4.5 + 0.5 casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度, 0 when the platform dimen is not found
     */
    public static int getStatusBarHeight() {
        Resources resources = APP.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
