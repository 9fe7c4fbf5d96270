/*
 * Keeps one process-wide engine that requests exit full-screen ads and remembers the first usable
 * one. fetchAd lazily builds a CommercialAdPresenter with the application context and asks it to
 * fetch. The presenter answers through renderAd, which stores the AD wrapper and its raw SDK
 * object. getFullScreenAd and getAD expose these to whoever shows the ad. resetAd clears the
 * stored ad and destroys the presenter, so fetchAd and resetAd can alternate.
 */
package com.daltedex.literaturemodule.commercial.helper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.library.app.AppMaster;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 全屏视频广告请求
 */
public class CommercialFullScreenAdReadExitEngine implements IAdView {

    private static final String TAG = "CommercialFullScreenAdReadExitEngine";

    private AD mAD;
    private Object mFullScreenVideoAd;
    private CommercialAdPresenter mFullVideoCommercialAdPresenter;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private InterstitialAd mInterstitialAd;

    public static CommercialFullScreenAdReadExitEngine sInst = null;

    /**
     * 广告engine之全局唯一
     */
    public static synchronized CommercialFullScreenAdReadExitEngine getInst() {
        // Synchronized creation keeps two threads from each building an instance on first use.
        if (sInst == null) {
            sInst = new CommercialFullScreenAdReadExitEngine();
        }
        return sInst;
    }

    /**
     * 广告拉取
     */
    public void fetchAd() {
        // With ads switched off nothing is requested and any previously stored ad stays as it was.
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        // The presenter is created on first fetch and after each resetAd, and reused otherwise.
        if (mFullVideoCommercialAdPresenter == null) {
            mFullVideoCommercialAdPresenter = new CommercialAdPresenter(AppMaster.applicationContext, AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS, this, 3);
        }
        if (mFullVideoCommercialAdPresenter != null) {
            mFullVideoCommercialAdPresenter.fetchIfNeeded();
        }
    }

    @Override
    public void renderAd(List<AD> ads) {
        // Only the first ad whose raw object is a TTFullScreenVideoAd or an InterstitialAd is
        // kept; for [banner, interstitial, video] the interstitial wins. If none match, or the
        // list is empty, the earlier stored ad remains.
        if (!CommercialUtil.isEmpty(ads)) {
            TLog.i(TAG, "renderAd full screen ads: " + ads);
            AD ad;
            for (Iterator<AD> iterator = ads.iterator(); iterator.hasNext(); ) {
                ad = iterator.next();
                if (ad.getRaw() instanceof TTFullScreenVideoAd) {
                    TLog.i(TAG, "save full screen ad success!!");
                    mAD = ad;
                    mFullScreenVideoAd = ad.getRaw();
                    break;
                }else if (ad.getRaw() instanceof InterstitialAd){
                    TLog.i(TAG, "save interstitial Ad ad success!!");
                    mAD = ad;
                    mFullScreenVideoAd = ad.getRaw();
                    break;
                }
            }
        }
    }


    public CommercialAdPresenter getFullVideoCommercialAdPresenter() {
        return mFullVideoCommercialAdPresenter;
    }

    public Object getFullScreenAd() {
        // Callers receive a plain Object and must check whether it is a TTFullScreenVideoAd or an
        // InterstitialAd before use.
        return mFullScreenVideoAd;
    }

    public AD getAD() {
        return mAD;
    }


    public void resetAd() {
        mAD = null;
        mFullScreenVideoAd = null;
        mTTFullScreenVideoAd = null;
        mInterstitialAd = null;
        // Destroying and nulling the presenter forces fetchAd to build a new one next time.
        if (mFullVideoCommercialAdPresenter != null) {
            mFullVideoCommercialAdPresenter.onDestroy();
            mFullVideoCommercialAdPresenter = null;
        }
    }
}
