package com.daltedex.smartdialer.commercial;

import com.daltedex.smartdialer.utils.AdGateUtil;

/**
 * The tips ads: their data is fetched on start.
 */
public class TipsAdManager {

    private static TipsAdManager sInstance;

    public static synchronized TipsAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new TipsAdManager();
        }
        return sInstance;
    }

    /**
     * Blocking; runs on a background thread.
     */
    public void RequestAd() {
        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConstant.TYPE_TIPS_ADS,
                new int[]{AdsConstant.PLATFORM_ID_DAVINCI});
    }
}
