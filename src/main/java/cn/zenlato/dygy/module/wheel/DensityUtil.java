/*
 * Converts dp to px via display density, rounding to nearest by adding 0.5 before truncating.
 */
package cn.zenlato.dygy.module.wheel;

import android.content.Context;

/**
 * dp / px 转换
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
