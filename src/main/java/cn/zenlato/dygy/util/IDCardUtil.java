/*
 * Validates 18-character identity numbers in three passes: the shape, then the birth date held in
 * the digits, then the check character computed from the first 17 digits.
 */
package cn.zenlato.dygy.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验 (18 位, GB 11643)
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for an 18-character number with 17 digits, a real birth date not in the future and the
     * matching check character (x or X).
     */
    public static boolean IDCardValidate(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            return false;
        }
        String body = idCard.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing refuses impossible dates such as 19900230 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            // Characters 6 to 13 hold the birth date; a date after now or a year starting with '0'
            // is refused.
            if (birthday.after(new Date()) || idCard.charAt(6) < '1') {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted digit sum modulo 11 picks the expected character, e.g. a sum of 190 gives
        // 190 % 11 = 3, so the last character must be '9'; a lowercase x is accepted by the
        // upper-casing.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
