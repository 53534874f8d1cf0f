/*
 * Caches the display's pixel size, density and scaled density, read from the first Context passed
 * to getInstance, and uses them to convert between px and dp or sp. The cached values are never
 * refreshed, so later rotations or different contexts do not change them.
 */
package cn.zenlato.dygy.module.dialog.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DialogUtil {

    private static volatile DialogUtil instance;

    private DialogUtil() {
    }

    public static DialogUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (DialogUtil.class) {
                if (instance == null) {
                    instance = new DialogUtil();
                    // Screen metrics are captured only here, inside the lock, so any context
                    // passed on later calls is ignored.
                    instance.initScreen(context);
                }
            }
        }
        return instance;
    }

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private float mScale = 0; // ldpi 0.75 ; mdpi 1.0 ; hdpi 1.5
    private float mFontScale = 0; // ldpi 0.75 ; mdpi 1.0 ; hdpi 1.5

    /**
     * 获取屏幕信息
     */
    private void initScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 尺寸密度(含义同“mScale”变量一样)
        float scaleDensity = dm.density;
        // 字体缩放比例(如：0.75,1.0,1.5)
        float fontScaleDensity = dm.scaledDensity;

        int sHeight = dm.heightPixels;
        int sWidth = dm.widthPixels;

        mScreenHeight = sHeight;
        mScreenWidth = sWidth;
        mScale = scaleDensity;
        mFontScale = fontScaleDensity;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * 像素转dip
     */
    public int px2dip(float pxValue) {
        int dpValue = (int) pxValue;
        try {
            // Adding 0.5 before the int cast rounds non-negative results to the nearest whole
            // number, e.g. 100px at density 1.5 gives 66.67 + 0.5, cast to 67.
            dpValue = (int) (pxValue / mScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpValue;
    }

    /**
     * dip转为像素
     */
    public int dip2px(float dipValue) {
        int pxValue = (int) dipValue;
        try {
            // Same rounding in the other direction: 45dp at density 1.5 gives 67.5 + 0.5 = 68px,
            // which is the row height ActionSheetDialog uses on such a screen.
            pxValue = (int) (dipValue * mScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pxValue;
    }

    /**
     * 像素转sp
     */
    public int px2sp(float pxValue) {
        int spValue = (int) pxValue;
        try {
            spValue = (int) (pxValue / mFontScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spValue;
    }

    /**
     * sp转为像素
     */
    public int sp2px(float spValue) {
        int pxValue = (int) spValue;
        try {
            pxValue = (int) (spValue * mFontScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pxValue;
    }
}
