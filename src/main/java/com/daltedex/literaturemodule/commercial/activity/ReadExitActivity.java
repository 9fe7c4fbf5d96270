/*
 * Shows a read-exit full-screen ad held by a shared engine singleton, inside a transparent, empty
 * activity. The ad is fetched as soon as the activity is created. It is shown through the listener
 * for its ad SDK. The activity closes once that listener reports back, or at once if ads are off
 * or nothing fits. Every close ends in onDestroy, which clears the engine's ad so it is not shown
 * twice.
 */
package com.daltedex.literaturemodule.commercial.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExit;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;
import com.daltedex.literaturemodule.commercial.helper.CommercialInterstitialAdListener;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

/**
 * Activity with an empty layout that hosts the read-exit full-screen ad. It closes when the ad
 * listener calls finishAd, or at once when there is no ad to show.
 */
public class ReadExitActivity extends BaseAppCompatActivity implements CommercialFullScreenAdReadExit.ReadExitCallback {
    private static final String TAG = "ReadExitActivity";

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context
     * such as the application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReadExitActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by the read-exit listener, which receives this activity as its callback, so the ad's
     * close ends the activity and its onDestroy reset.
     */
    @Override
    public void finishAd() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上通过修改window属性来改变状态栏
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        startFullVideoAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after every close path, including the early finish calls, so the engine never keeps
        // an ad that was already taken.
        CommercialFullScreenAdReadExitEngine.getInst().resetAd();
    }

    public void startFullVideoAd() {
        TLog.i(TAG, "startFullVideoAD");
        // With ads off, the engine is never consulted and the activity closes at once.
        if (!AdsGateUtil.isAdOpen()) {
            finish();
            return;
        }
        CommercialFullScreenAdReadExitEngine engine = CommercialFullScreenAdReadExitEngine.getInst();
        Object fullScreenAd = engine.getFullScreenAd();
        AD ad = engine.getAD();

        // Picks the listener by the ad's concrete SDK type; a null ad or any other type closes the
        // activity.
        if (fullScreenAd != null) {
            if (fullScreenAd instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd ttfullScreenVideoAd = (TTFullScreenVideoAd) fullScreenAd;
                ttfullScreenVideoAd.setFullScreenVideoAdInteractionListener(new CommercialFullScreenAdReadExit(this, ad));
                ttfullScreenVideoAd.showFullScreenVideoAd(this);
            } else if (fullScreenAd instanceof InterstitialAd) {
                InterstitialAd interstitialAd = (InterstitialAd) fullScreenAd;
                // The interstitial path also needs the engine's presenter, which is handed to its
                // listener with this activity and the AD.
                CommercialAdPresenter commercialAdPresenter = engine.getFullVideoCommercialAdPresenter();
                interstitialAd.setAdListener(new CommercialInterstitialAdListener(this, commercialAdPresenter, ad));
                interstitialAd.show(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
