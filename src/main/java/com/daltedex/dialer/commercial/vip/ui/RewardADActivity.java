/*
 * Fetches ads for one tu through AdPresenter, shows the first usable video or interstitial ad from
 * the result, and finishes with RESULT_OK when that ad closes or fails or when nothing can be
 * shown. Launch parameters arrive either as one RewardADExtra or as plain int extras. Each
 * supported ad type gets its own listener that reports exposure and clicks either to SSPStat or to
 * the presenter, and the close callbacks of every listener call setContinue. mVideoAD links render
 * to those listeners, so presenter reports name the ad actually shown.
 */
package com.daltedex.dialer.commercial.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.AbsGdtRewardAdCall;
import com.daltedex.ads.platform.impl.gdt.GdtRewardRaw;
import com.daltedex.ads.platform.impl.gdt.GdtSetAdCall;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.commercial.adbase.AdPresenter;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.dialer.commercial.vip.RewardADUtil;
import com.daltedex.dialer.commercial.vip.model.RewardADExtra;
import com.qq.e.comm.util.AdError;

import java.io.Serializable;
import java.util.List;

public class RewardADActivity extends BaseAppCompatActivity implements AdPresenter.IView, GdtSetAdCall {

    private static final String TAG = "RewardADActivityTAG";

    /**
     * Key for the RewardADExtra form; the next two keys carry the plain int form.
     */
    private static final String sRewardFlag = "REWARD_FLAG";
    private static final String sRequestFlag = "REQUEST_FLAG";
    private static final String sTuFlag = "TU_FLAG";

    /**
     * Cap passed to RewardADUtil.isAllowShow before a TTRewardVideoAd may be shown; only a
     * RewardADExtra sets it, otherwise it stays 0.
     */
    private int mMaxTTRewardCount;

    private AdPresenter mRewardCommercialAdPresenter;

    /**
     * Passed to AdPresenter and to every SSPStat report and RewardADUtil count call.
     */
    private int mTu;

    private int mRequestCode;

    /**
     * Set by render to the ad it shows; still null after the loop means nothing could be shown.
     */
    private AD mVideoAD;

    private RewardADExtra mRewardADExtra;

    /**
     * Returned by isPrefetchLoadAd; when true, render does not call cacheAD on a GdtRewardRaw.
     */
    private boolean mIsPrefetch = false;

    /**
     * Plain form: request code and tu travel as separate int extras under sRequestFlag and
     * sTuFlag.
     */
    public static void startForResult(Object o, int requestCode, int tu) {
        RewardADUtil.startForResult(o, requestCode, sRequestFlag, tu, sTuFlag);
    }

    /**
     * Extra form: the whole RewardADExtra travels under sRewardFlag, which parseIntent checks
     * first.
     */
    public static void startForResult(Object o, RewardADExtra rewardADExtra) {
        RewardADUtil.startForResult(o, rewardADExtra, sRewardFlag);
    }

    /**
     * A GDT reward ad shows only after onGDTVideoCached calls showAD; an error or a close both end
     * the activity through setContinue.
     */
    @Override
    public AbsGdtRewardAdCall getRewardCall() {
        return new AbsGdtRewardAdCall() {
            @Override
            public void onGDTError(GdtRewardRaw adRaw, AdError adError) {
                super.onGDTError(adRaw, adError);
                setContinue();
            }

            @Override
            public void onGDTADShow(GdtRewardRaw adRaw) {
            }

            @Override
            public void onGDTADExpose(GdtRewardRaw adRaw) {
                SSPStat.getInst().ed(101, mTu, 1, 0, "", "", "", "", "", "");
            }

            @Override
            public void onGDTADClick(GdtRewardRaw adRaw) {
                SSPStat.getInst().click(101, mTu, 1);
            }

            @Override
            public void onGDTADClose(GdtRewardRaw adRaw) {
                super.onGDTADClose(adRaw);
                setContinue();
            }

            @Override
            public void onGDTVideoCached(GdtRewardRaw adRaw) {
                super.onGDTVideoCached(adRaw);
                adRaw.showAD();
            }

            @Override
            public void onGDTReward(GdtRewardRaw adRaw) {
                Log.i(TAG, "onGDTReward");
            }
        };
    }

    @Override
    public boolean isPrefetchLoadAd() {
        Log.i(TAG, "mIsPrefetch : " + mIsPrefetch);
        return mIsPrefetch;
    }

    /**
     * parseIntent has to run before requestAd, since the presenter is built with mTu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        requestAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRewardCommercialAdPresenter.destroy();
    }

    /**
     * Runs when the activity returns to the foreground after the ad screen. With an extra whose
     * mRestartFinishReward is true it finishes with RESULT_OK; with such an extra set to false it
     * just finishes; with no extra it keeps waiting for ad callbacks.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(mRewardADExtra != null && mRewardADExtra.mRestartFinishReward) {
            setContinue();
        }
        if (mRewardADExtra != null && !mRewardADExtra.mRestartFinishReward) {
            finish();
        }
    }

    /**
     * An empty result finishes at once. Otherwise the ads are checked in list order and the loop
     * stops at the first one it can show. A TTRewardVideoAd counts only while
     * RewardADUtil.isAllowShow passes, e.g. for [TTRewardVideoAd over its cap, InterstitialAd] the
     * interstitial is shown.
     */
    @Override
    public void render(List<AD> ads) {
        if (CommercialUtil.isEmpty(ads)) {
            Log.i(TAG, "ads = null");
            setContinue();
            return;
        }
        Log.i(TAG, "renderAd Ad ads size: " + ads.size());
        for (AD ad : ads) {
            if (ad.getRaw() instanceof TTRewardVideoAd && RewardADUtil.isAllowShow(mTu, mMaxTTRewardCount)) {
                mVideoAD = ad;
                TTRewardVideoAd mTTRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                mTTRewardVideoAd.setRewardAdInteractionListener(getTTRewardCall());
                mTTRewardVideoAd.showRewardVideoAd(this);
                // Counted after showing, so later isAllowShow checks for this tu see this display.
                RewardADUtil.addCount(mTu);
                Log.i(TAG, "get_TTRewardVideoAd");
                break;
            }

            if (ad.getRaw() instanceof GdtRewardRaw) {
                mVideoAD = ad;
                GdtRewardRaw gdtRewardRaw = (GdtRewardRaw) ad.getRaw();
                // Caching is requested here only when not prefetching; display then follows from
                // onGDTVideoCached.
                if(!mIsPrefetch) {
                    gdtRewardRaw.cacheAD();
                }
                Log.i(TAG, "get_GdtRewardRaw");
                break;
            }

            if (ad.getRaw() instanceof TTFullScreenVideoAd) {
                mVideoAD = ad;
                TTFullScreenVideoAd mTTFullScreenVideoAd = (TTFullScreenVideoAd) ad.getRaw();
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(getTTFullCall());
                mTTFullScreenVideoAd.showFullScreenVideoAd(this);
                TLog.e(TAG, "get_mTTFullScreenVideoAd");
                break;
            }
            if (ad.getRaw() instanceof InterstitialAd) {
                mVideoAD = ad;
                InterstitialAd interstitialAd = (InterstitialAd) ad.getRaw();
                interstitialAd.setAdListener(new NagaInterstitialListener());
                interstitialAd.show(this);
                TLog.i(TAG, "get_interstitialAd");
                break;
            }
            if (ad.getRaw() instanceof RewardedVideoAd) {
                mVideoAD = ad;
                RewardedVideoAd nagaRewardedVideoAd = (RewardedVideoAd) ad.getRaw();
                nagaRewardedVideoAd.setAdListener(new NagaRewardListener());
                nagaRewardedVideoAd.show(this);
                TLog.i(TAG, "get_nagaRewardedVideoAd");
                break;
            }
        }
        // No matching ad type means no listener will ever fire, so the activity finishes here
        // instead of waiting.
        if (mVideoAD == null) {
            setContinue();
        }
    }

    /**
     * A RewardADExtra fills every field and wins. Otherwise request code and tu default to 0, the
     * TT cap stays 0 and prefetch stays false.
     */
    private void parseIntent() {
        Serializable serializable = getIntent().getExtras().getSerializable(sRewardFlag);
        if (serializable != null) {
            mRewardADExtra = (RewardADExtra) serializable;
            mTu = mRewardADExtra.mTu;
            mRequestCode = mRewardADExtra.mRequestCode;
            mMaxTTRewardCount = mRewardADExtra.mTTRewardCount;
            mIsPrefetch = mRewardADExtra.mIsPrefetchLoadAd;
            return;
        }
        mRequestCode = getIntent().getIntExtra(sRequestFlag, 0);
        mTu = getIntent().getIntExtra(sTuFlag, 0);

    }

    /**
     * The loaded ads come back through render.
     */
    private void requestAd() {
        mRewardCommercialAdPresenter = new AdPresenter(this, this, mTu, 3);
        mRewardCommercialAdPresenter.fetchIfNeeded();
    }

    /**
     * Returns RESULT_OK with an empty intent; callers learn only that the ad flow ended.
     */
    private void setContinue() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        finish();
        Log.i(TAG, "setContinue");
    }

    /**
     * Reports exposure and clicks to SSPStat with code 118 and the current tu; dismissal ends the
     * activity.
     */
    private class NagaInterstitialListener implements InterstitialAd.AdListener {

        @Override
        public void onAdExposed() {
            SSPStat.getInst().ed(118,mTu,1,0,"","","","","","");
        }

        @Override
        public void onAdDismiss() {
            setContinue();
        }

        @Override
        public void onAdClicked() {
            SSPStat.getInst().click(118,mTu,1);
        }
    }

    /**
     * Exposure and clicks go to the presenter with mVideoAD; dismissal or a video error ends the
     * activity, and completion and reward callbacks are ignored.
     */
    private class NagaRewardListener implements RewardedVideoAd.AdListener {

        @Override
        public void onAdDismiss() {
            setContinue();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            setContinue();
        }

        @Override
        public void onAdExposed() {
            mRewardCommercialAdPresenter.onNativeExposed(null, mVideoAD);
        }

        @Override
        public void onAdClicked() {
            mRewardCommercialAdPresenter.onNativeClicked(null, mVideoAD);
        }

        @Override
        public void onAdRewarded(boolean isVideoSkipped, String rewardType, int rewardAmount) {

        }
    }

    /**
     * Show and bar clicks are reported to SSPStat with code 107; both close and skip end the
     * activity.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getTTFullCall() {
        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                SSPStat.getInst().ed(107, mTu, 1, 0, "", "", "", "", "", "");
            }

            @Override
            public void onAdVideoBarClick() {
                SSPStat.getInst().click(107, mTu, 1);
            }

            @Override
            public void onAdClose() {
                setContinue();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {
                setContinue();
            }
        };

    }

    /**
     * Show and clicks go to the presenter with mVideoAD. Close and video error end the activity,
     * while a skip does nothing, so the activity waits for onAdClose.
     */
    private TTRewardVideoAd.RewardAdInteractionListener getTTRewardCall() {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                mRewardCommercialAdPresenter.onNativeExposed(null, mVideoAD);
            }

            @Override
            public void onAdVideoBarClick() {
                // Any exception from the click report is caught and ignored.
                try {
                    mRewardCommercialAdPresenter.onNativeClicked(null, mVideoAD);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClose() {
                setContinue();
            }

            @Override
            public void onVideoError() {
                setContinue();

            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {

            }
        };
    }
}
