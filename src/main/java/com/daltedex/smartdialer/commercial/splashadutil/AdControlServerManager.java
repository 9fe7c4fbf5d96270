package com.daltedex.smartdialer.commercial.splashadutil;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the control data of the splash and interstitial ad units, and lists a splash unit's
 * candidates in order.
 */
public class AdControlServerManager {

    /** One splash candidate: a platform and its placement. */
    public static class SplashInfo {
        public final int mPlartformID;
        public final String mPlacementID;

        public SplashInfo(int platformId, String placementId) {
            mPlartformID = platformId;
            mPlacementID = placementId;
        }

        @Override
        public String toString() {
            return mPlartformID + ":" + mPlacementID;
        }
    }

    private static final int[] PLATFORMS = {
            AdsConstant.PLATFORM_ID_DAVINCI, AdsConstant.PLATFORM_ID_BAIDU, AdsConstant.PLATFORM_ID_TENCENT,
            AdsConstant.PLATFORM_ID_TOUTIAO, AdsConstant.PLATFORM_ID_NAGA};

    private static AdControlServerManager sInstance;

    public static synchronized AdControlServerManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdControlServerManager();
        }
        return sInstance;
    }

    private void cache(final int... tus) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int tu : tus) {
                    CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(tu, PLATFORMS);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    public void startCacheSplashCSData() {
        cache(AdsConstant.TYPE_SWITCH_SPLASH, AdsConstant.TYPE_BACK_OTS_ADS_SPLASH);
    }

    public void startCacheInterCSData() {
        cache(AdsConstant.TYPE_INTERSTITIAL_0, AdsConstant.TYPE_INTERSTITIAL_1,
                AdsConstant.TYPE_INTERSTITIAL_2, AdsConstant.TYPE_INTERSTITIAL_3);
    }

    /**
     * The cached candidates of the unit in the server's order; empty when none is cached.
     */
    public List<SplashInfo> getSplashInfo(int tu) {
        List<SplashInfo> list = new ArrayList<>();
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(tu, -1);
        if (data != null && data.dataId != null) {
            for (ControlServerData.DataId id : data.dataId) {
                if (id != null) {
                    list.add(new SplashInfo(id.adPlatformId, id.placementId));
                }
            }
        }
        return list;
    }
}
