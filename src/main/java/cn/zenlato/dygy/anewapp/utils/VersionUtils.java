/*
 * Reads this app's own version name and code from the PackageManager, falling back to "" and 0
 * when the lookup fails, and compares version codes.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本工具
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True when the server's version code is newer than the installed one.
     */
    public static boolean isNewVersionCode(int currentCode, int newCode) {
        // Equal codes count as not newer: a current code of 12 with a server code of 12 gives
        // false, and a server code of 13 gives true.
        return newCode > currentCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 request only the basic PackageInfo, which already includes versionName
            // and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
