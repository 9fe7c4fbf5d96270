package com.daltedex.dialer.commercial.fortune.handler;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Times how long the user stays in the app each day ("home town" time), for the fortune wheel
 * reminder: init starts the timer, pauseHomeTownTimer adds the time since then to today's total.
 */
public class FortuneTimerHandler {

    private static final String KEY_TOTAL = "fortune_hometown_time";
    private static final String KEY_DAY = "fortune_hometown_day";

    private static volatile FortuneTimerHandler sInst;

    private long mStartTime;

    public static FortuneTimerHandler getInst() {
        if (sInst == null) {
            synchronized (FortuneTimerHandler.class) {
                if (sInst == null) {
                    sInst = new FortuneTimerHandler();
                }
            }
        }
        return sInst;
    }

    public synchronized void init() {
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
    }

    public synchronized void pauseHomeTownTimer() {
        if (mStartTime == 0) {
            return;
        }
        long elapsed = System.currentTimeMillis() - mStartTime;
        mStartTime = 0;
        PrefUtil.setKey(KEY_TOTAL, getTodayTime() + elapsed);
        PrefUtil.setKey(KEY_DAY, today());
    }

    /**
     * Milliseconds spent in the app today, the running stretch included.
     */
    public synchronized long getTodayTime() {
        long total = today().equals(PrefUtil.getKeyString(KEY_DAY, "")) ? PrefUtil.getKeyLong(KEY_TOTAL, 0) : 0;
        if (mStartTime != 0) {
            total += System.currentTimeMillis() - mStartTime;
        }
        return total;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }
}
