/*
 * Reads the screen width and converts dp to px from the context's display metrics.
 */
package cn.zenlato.dygy.module.photopicker.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class OtherUtils {

    /**
     * 屏幕宽度, px
     */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28px.
        return (int) (dpValue * scale + 0.5f);
    }
}
