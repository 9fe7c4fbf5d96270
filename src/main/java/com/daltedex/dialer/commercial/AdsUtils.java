package com.daltedex.dialer.commercial;

import com.daltedex.ads.platform.AD;

/**
 * Facts about a loaded ad.
 */
public class AdsUtils {

    public static final int PLATFORM_TOUTIAO = 107;

    /**
     * The platform id of the ad, or -1 without an ad.
     */
    public static int getPlatform(AD ad) {
        return ad == null ? -1 : ad.getPlatform();
    }

    public static boolean isTouTiaoAd(AD ad) {
        return getPlatform(ad) == PLATFORM_TOUTIAO;
    }
}
