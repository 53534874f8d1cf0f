/*
 * Checks that a string is a mainland mobile number: null or empty input is refused, otherwise the
 * whole string must match the pattern.
 */
package cn.zenlato.dygy.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class CheckUtil {

    // Mainland mobile numbers: 11 digits, "1" then 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return MOBILE.matcher(mobile).matches();
    }
}
