package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.CommercialManager;

/**
 * Reading-ad settings from the control server (CommercialWrapper.getControlResult). A missing
 * entry falls back to the default named at each setting.
 */
public class AdIntervalUtil {

    private static final String TAG = "Liter.AD.AdIntervalUtil";

    private static String control(String key) {
        return CommercialManager.CommercialWrapper.getControlResult(key);
    }

    private static boolean isOpen(String key, boolean def) {
        String value = control(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return "show".equals(value) || "open".equals(value) || "true".equals(value) || "1".equals(value);
    }

    private static int intValue(String key, int def) {
        String value = control(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The first getNoAdChapterCount() chapters carry no reading ads.
     */
    public static boolean isThisChapterNoAd(int chapter, String from) {
        boolean noAd = chapter < intValue("literature_no_ad_chapter_count", 2);
        TLog.i(TAG, "isThisChapterNoAd " + from + " chapter : " + chapter + " -> " + noAd);
        return noAd;
    }

    /** Chapters locked behind a reward video; off unless the control server turns it on. */
    public static boolean isUnlockRewardVideoADOpen() {
        return isOpen("literature_unlock_reward_video_show", false);
    }

    public static boolean isRewardVideoADOpen() {
        return isOpen("literature_reward_video_show", true);
    }

    public static boolean isReadingADOpen() {
        return isOpen("literature_reading_ad_show", true);
    }

    /** In-text ads inside the reading pages instead of a separate ad page. */
    public static boolean isIntegratedReadAd() {
        return isOpen("literature_integrated_read_ad", true);
    }

    /** Logged-out users opening the welfare center or redeem page go to login first. */
    public static boolean isDirectGotoLogin() {
        return isOpen("literature_direct_goto_login", false);
    }

    /** The back-press ad dialog on the main tabs. */
    public static boolean isOnBackAd() {
        return isOpen("literature_on_back_ad_show", true);
    }

    /** Read-exit ads per day. */
    public static int getBackAdCount() {
        return intValue("literature_back_ad_count", 3);
    }

    /** Seconds of reading before a read-exit ad may show. */
    public static int getBackAdInterval() {
        return intValue("literature_back_ad_interval", 60);
    }

    /** Ad-free minutes granted by a reward video. */
    public static int getRewardVideoInterval() {
        return intValue("literature_reward_video_interval", 30);
    }

    /** Chapters unlocked by one reward video. */
    public static int getRewardVideoUnlockInterval() {
        return intValue("literature_reward_video_unlock_interval", 3);
    }

    /** Chapters free of the lock page at the start of a book. */
    public static int getStartIndexForFree() {
        return intValue("literature_start_index_for_free", 10);
    }

    /** Page turns between two reading ads. */
    public static int getReadingAdInterval() {
        return intValue("literature_reading_ad_interval", 5);
    }
}
