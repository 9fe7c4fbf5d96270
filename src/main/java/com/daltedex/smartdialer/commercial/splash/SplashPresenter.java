package com.daltedex.smartdialer.commercial.splash;

import android.app.Activity;

import com.daltedex.literature.startup.StartupCommercialManager;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * The splash ad shown when the user comes back to the main screen: it goes through the startup
 * ad decision (switch, limits, candidates) and screen.
 */
public class SplashPresenter {

    private final Activity mActivity;

    public SplashPresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param exhibitionType "2" after a Back exit, "1" after a Home exit
     */
    public void show(Activity activity, String exhibitionType) {
        StatRecorder.record(StatConst.MATRIX_PATH, "switch_splash_exhibition", exhibitionType);
        StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(activity != null ? activity : mActivity, false);
    }

    /**
     * Refreshes the splash candidates while the screen is away, for the next show.
     */
    public void fetchIdNeeded() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConstant.TYPE_STARTUP_ADS,
                        new int[]{1, 100, 101, 107, 118});
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
