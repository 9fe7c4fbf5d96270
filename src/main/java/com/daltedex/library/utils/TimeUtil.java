package com.daltedex.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times given as "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Milliseconds since the epoch, or -1 when the text is null or not in the pattern.
     */
    public static long string2Millis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * How long ago the time was, e.g. "刚刚", "5分钟前", "3小时前", "2天前"; past 30 days the date
     * itself. Unparseable text comes back as it is ("" for null).
     */
    public static String getTimeSpanByNow(String time) {
        long millis = string2Millis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        long span = System.currentTimeMillis() - millis;
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            return span / HOUR + "小时前";
        } else if (span < 30 * DAY) {
            return span / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(millis);
    }
}
