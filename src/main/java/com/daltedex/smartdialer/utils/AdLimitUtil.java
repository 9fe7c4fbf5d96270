package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;

/**
 * Daily show and click counts of the OTS (out-of-app) ad units.
 */
public class AdLimitUtil {

    public static boolean isOtsTu(int tu) {
        return tu == AdsConstant.TYPE_OTS_WIFI_CONNECTED
                || tu == AdsConstant.TYPE_OTS_HOME_KEY
                || tu == AdsConstant.TYPE_OTS_LOCKSCREEN_ADS
                || tu == AdsConstant.TYPE_OTS_NEW_USER_EXIT_TU
                || tu == AdsConstant.TYPE_BACK_OTS_ADS_NATIVE
                || tu == AdsConstant.TYPE_BACK_OTS_ADS_SPLASH;
    }

    private static String todayKey(String kind, int tu, int platform) {
        return "ad_limit_" + kind + "_" + tu + "_" + platform + "_" + DateAndTimeUtil.getDate(System.currentTimeMillis());
    }

    public static void onAdShow(int tu, int platform) {
        String key = todayKey("show", tu, platform);
        PrefUtil.setKey(key, PrefUtil.getKeyInt(key, 0) + 1);
    }

    public static void onAdClick(int tu, int platform) {
        String key = todayKey("click", tu, platform);
        PrefUtil.setKey(key, PrefUtil.getKeyInt(key, 0) + 1);
    }
}
