package com.daltedex.smartdialer.commercial.back;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.utils.AdGateUtil;

import java.lang.ref.WeakReference;

/**
 * The ads for after a Back exit: once the main screen went to the background, the back-exit ad
 * units' data is fetched after a short wait, unless the screen comes back first.
 */
public class BackOtsManager {

    private static final long FETCH_DELAY = 3000L;
    private static BackOtsManager sInst;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<TPDTabActivity> mTabActivity = new WeakReference<>(null);

    private final Runnable mFetch = new Runnable() {
        @Override
        public void run() {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int[] platforms = {AdsConstant.PLATFORM_ID_DAVINCI, AdsConstant.PLATFORM_ID_TENCENT,
                            AdsConstant.PLATFORM_ID_TOUTIAO};
                    CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(
                            AdsConstant.TYPE_BACK_OTS_ADS_SPLASH, platforms);
                    CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(
                            AdsConstant.TYPE_BACK_OTS_ADS_NATIVE, platforms);
                }
            }, BackgroundExecutor.ThreadType.NETWORK);
        }
    };

    public static synchronized BackOtsManager getInst() {
        if (sInst == null) {
            sInst = new BackOtsManager();
        }
        return sInst;
    }

    public void setTabActivity(TPDTabActivity activity) {
        mTabActivity = new WeakReference<>(activity);
    }

    public void fetchAd() {
        if (!AdGateUtil.isAdOpen() || mTabActivity.get() == null) {
            return;
        }
        mHandler.removeCallbacks(mFetch);
        mHandler.postDelayed(mFetch, FETCH_DELAY);
    }

    public void removeCallbacks() {
        mHandler.removeCallbacks(mFetch);
    }
}
