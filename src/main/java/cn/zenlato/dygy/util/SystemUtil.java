/*
 * Reports the device model string taken from Build.MODEL.
 */
package cn.zenlato.dygy.util;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
