package com.daltedex.smartdialer.commercial.supply;

import android.app.Activity;

import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.utils.AdGateUtil;

import java.lang.ref.WeakReference;

/**
 * The supply (fallback) ads of the landing pages: their data is fetched while a screen that can
 * show them exists.
 */
public class SupplyAdManager {

    private static SupplyAdManager sInstance;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static synchronized SupplyAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new SupplyAdManager();
        }
        return sInstance;
    }

    public void create(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Blocking; runs on a background thread.
     */
    public void fetch() {
        if (!AdGateUtil.isAdOpen() || mActivity.get() == null) {
            return;
        }
        CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConstant.TYPE_LANDINGPAGE_ADS,
                new int[]{AdsConstant.PLATFORM_ID_DAVINCI, AdsConstant.PLATFORM_ID_TENCENT, AdsConstant.PLATFORM_ID_TOUTIAO});
    }
}
