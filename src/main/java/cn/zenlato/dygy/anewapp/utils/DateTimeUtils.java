package cn.zenlato.dygy.anewapp.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具. The app writes dates as "yyyy-MM-dd" and times as "HH:mm"; the server's time
 * stamps are Unix seconds.
 */
public class DateTimeUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DATE_TIME = DATE + " " + TIME;

    /**
     * "yyyy-MM-dd HH:mm" to a Date, null when it does not parse
     */
    public static Date StringToDate(String text) {
        return parse(text, DATE_TIME);
    }

    /**
     * "yyyy-MM-dd" to a Date, null when it does not parse
     */
    public static Date StringToDateIgnoreTime(String text) {
        return parse(text, DATE);
    }

    /**
     * "HH:mm" to a Date on 1970-01-01, null when it does not parse
     */
    public static Date StringToTimeIgnoreDate(String text) {
        return parse(text, TIME);
    }

    /**
     * Unix seconds to "yyyy-MM-dd HH:mm"
     */
    public static String getDayAndTime(long seconds) {
        return format(seconds, DATE_TIME);
    }

    /**
     * Unix seconds (text) to "yyyy-MM-dd HH:mm", "" when empty or not a number
     */
    public static String stampToDate(String stamp) {
        return stampTo(stamp, DATE_TIME);
    }

    /**
     * Unix seconds (text) to "MM-dd HH:mm", "" when empty or not a number
     */
    public static String stampToDateIgnoreYear(String stamp) {
        return stampTo(stamp, "MM-dd " + TIME);
    }

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String stampTo(String stamp, String pattern) {
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        try {
            return format(Long.parseLong(stamp.trim()), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
