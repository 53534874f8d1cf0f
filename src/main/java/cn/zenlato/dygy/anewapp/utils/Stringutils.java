/*
 * Formats a double with one decimal digit and at least one integer digit; for example, 3.14
 * becomes "3.1".
 */
package cn.zenlato.dygy.anewapp.utils;

import java.text.DecimalFormat;

public class Stringutils {
    static private final DecimalFormat numFormat = new DecimalFormat("#0.0");

    /**
     * 取一位小数的数字字符串
     */
    public static String getNumberString(double number) {
        return numFormat.format(number);
    }

}
