package com.daltedex.dialer.commercial.strategy.handler;

import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;

/**
 * Where the ad views report that an ad was shown or clicked; the shows and clicks count towards
 * the daily caps of AdLimitControlUtil.
 */
public class AdEventManager {

    private static volatile AdEventManager sInstance;

    private AdEventManager() {
    }

    public static AdEventManager getInstance() {
        if (sInstance == null) {
            synchronized (AdEventManager.class) {
                if (sInstance == null) {
                    sInstance = new AdEventManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The ad of the unit is on screen (view may be null for full-screen ads).
     */
    public void notifyAdExpose(int tu, View view, AD ad) {
        if (ad == null) {
            return;
        }
        AdLimitControlUtil.recordShow(tu, AdsUtils.getPlatform(ad));
    }

    public void notifyAdClick(int tu, View view, AD ad) {
        if (ad == null) {
            return;
        }
        AdLimitControlUtil.recordClick(tu, AdsUtils.getPlatform(ad));
    }
}
