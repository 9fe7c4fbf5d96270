package com.daltedex.library.utils;

/**
 * Guards against repeated taps.
 */
public class ClickUtil {

    private static long sLastClickTime = 0;

    /**
     * True when the previous accepted click was less than intervalMs ago; otherwise the click is
     * accepted and its time remembered.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
