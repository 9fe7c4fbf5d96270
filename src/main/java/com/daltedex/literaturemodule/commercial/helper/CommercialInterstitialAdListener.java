package com.daltedex.literaturemodule.commercial.helper;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;

/**
 * Forwards the read-exit interstitial's events: exposure and click to the presenter, and closes
 * the read-exit screen when the ad goes away.
 */
public class CommercialInterstitialAdListener implements InterstitialAd.AdListener {
    public static final String TAG = "Liter.AD.CommercialInterstitialAdListener";
    private CommercialFullScreenAdReadExit.ReadExitCallback mCallback;
    private CommercialAdPresenter mCommercialAdPresenter;
    private AD mAD;

    public CommercialInterstitialAdListener(CommercialFullScreenAdReadExit.ReadExitCallback callback,
                                            CommercialAdPresenter commercialAdPresenter, AD ad) {
        mCallback = callback;
        mCommercialAdPresenter = commercialAdPresenter;
        mAD = ad;
    }

    @Override
    public void onAdClicked() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onNativeClicked(null, mAD);
        }
    }

    @Override
    public void onAdDismiss() {
        TLog.i(TAG, "onAdDismiss");
        if (mCallback != null) {
            mCallback.finishAd();
        }
    }

    @Override
    public void onAdExposed() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onNativeExposed(null, mAD);
        }
    }
}
