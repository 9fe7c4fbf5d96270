/*
 * Listens to a full-screen video ad shown when the reader exits, reporting exposure and bar clicks
 * for the given AD to AdEventManager under the exit full-screen ad type. Closing the ad calls
 * ReadExitCallback.finishAd if a callback was supplied. onDestroy resets the shared
 * CommercialFullScreenAdReadExitEngine, so its stored ad and presenter are cleared.
 */
package com.daltedex.literaturemodule.commercial.helper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.literaturemodule.commercial.AdsConst;

public class CommercialFullScreenAdReadExit implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public static final String TAG = "Liter.AD.CommercialFullScreenAdReadExit";
    private ReadExitCallback mCallback;
    private AD mAD;

    public CommercialFullScreenAdReadExit(ReadExitCallback callback, AD mAD) {
        this.mCallback = callback;
        this.mAD = mAD;
    }

    @Override
    public void onAdShow() {
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        // Only closing the ad ends the flow; completion and skipping do nothing here.
        finish();
    }

    @Override
    public void onVideoComplete() {
        // The AD is kept: the download bar can still be clicked after the video ends or is skipped.
    }

    @Override
    public void onSkippedVideo() {
    }

    private void finish() {
        // A null callback is allowed and simply means nothing happens on close.
        if (null != mCallback) {
            mCallback.finishAd();
        }
    }


    public interface ReadExitCallback {
        void finishAd();
    }

    public void onDestroy() {
        // Discards the engine's stored ad and destroys its presenter, so the next fetchAd on the
        // engine starts a new presenter.
        CommercialFullScreenAdReadExitEngine.getInst().resetAd();
    }
}
