package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateAndTimeUtil {

    /**
     * The day of the time, as yyyy-MM-dd in the device time zone.
     */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * True on the first check of a new day for this key (and on the very first check); the day is
     * then stored, so later checks that day are false.
     */
    public static boolean isNextDay(String key) {
        String today = getDate(System.currentTimeMillis());
        String last = PrefUtil.getKeyString(key, "");
        if (today.equals(last)) {
            return false;
        }
        PrefUtil.setKey(key, today);
        return true;
    }
}
