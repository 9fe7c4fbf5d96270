package com.daltedex.smartdialer.commercial.calllog;

import android.app.Activity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.utils.AdGateUtil;

import java.lang.ref.WeakReference;

/**
 * The call-log banner and list ads: their data is fetched at most every 30 minutes.
 */
public class CallLogAdPresenter {

    private static final String KEY_LAST_FETCH = "call_log_ad_last_fetch";
    private static final long INTERVAL = 30 * 60 * 1000L;

    private static CallLogAdPresenter sInstance;
    private WeakReference<Activity> mActivity;

    private CallLogAdPresenter(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static synchronized CallLogAdPresenter getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new CallLogAdPresenter(activity);
        } else {
            sInstance.mActivity = new WeakReference<>(activity);
        }
        return sInstance;
    }

    /**
     * Blocking; runs on a background thread.
     */
    public void fetchIfNeeded() {
        if (!AdGateUtil.isAdOpen() || mActivity.get() == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - PrefUtil.getKeyLong(KEY_LAST_FETCH, 0) < INTERVAL) {
            return;
        }
        PrefUtil.setKey(KEY_LAST_FETCH, now);
        int[] platforms = {AdsConstant.PLATFORM_ID_DAVINCI, AdsConstant.PLATFORM_ID_TENCENT};
        CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConstant.TYPE_CALL_LOG_TOP_BANNER, platforms);
        CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConstant.TYPE_CALL_LOG_LIST, platforms);
    }
}
