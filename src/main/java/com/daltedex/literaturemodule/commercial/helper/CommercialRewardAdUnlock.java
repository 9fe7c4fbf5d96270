/*
 * Fetches a rewarded video for the chapter-unlock placement, plays the first playable ad it
 * receives, and unlocks chapters in the reader once the video is watched. fetchAndStartRewardAD
 * asks the presenter for ads, and renderAd, the IAdView method this object was registered with,
 * picks one ad and shows it. The player's callbacks then record progress in mAdStatus and report
 * exposure and clicks. unlock bumps a persisted counter and tells the ReadActivity to refresh its
 * locked pages. The context is cast to ReadActivity for showing and refreshing, so it must be one.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialRewardAdUnlock implements IAdView, TTRewardVideoAd.RewardAdInteractionListener, RewardedVideoAd.AdListener {
    public static final String TAG = "Liter.AD.CommercialRewardAdUnlock";
    private Context mContext;
    private TTRewardVideoAd mTtRewardVideoAd;
    private RewardedVideoAd mNagaRewardVideoAd;
    private CommercialAdPresenter mRewardCommercialAdPresenter;

    /**
     * Bit flags: 1 is set when an ad is shown and 2 is added when its video completes. The close
     * handlers read them so that a close after completion does not unlock a second time.
     */
    private int mAdStatus;
    /**
     * Wrapper of the ad being played, passed along with every exposure and click report; unlock
     * clears it.
     */
    private AD mAD;


    /**
     * Does nothing unless both the general ad gate and the unlock-video gate are open; fetched ads
     * arrive later in renderAd.
     */
    public void fetchAndStartRewardAD() {
        //看完广告解锁章节 开关控制ad
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        if(AdIntervalUtil.isUnlockRewardVideoADOpen()) {
            mRewardCommercialAdPresenter.fetchIfNeeded();
        }
    }

    private void startRewardAD() {
        TLog.i(TAG,"startRewardAD");
        // The listener is set before showing so this object gets the playback callbacks. The field
        // is then cleared so the same ad object is never shown twice.
        if ( mTtRewardVideoAd != null) {
            mTtRewardVideoAd.setRewardAdInteractionListener(this);
            mTtRewardVideoAd.showRewardVideoAd((ReadActivity) mContext);
            mTtRewardVideoAd = null;
        }
    }

    private void startNagaRewardAd() {
        TLog.i(TAG,"startNagaRewardAd");
        if (mNagaRewardVideoAd != null) {
            mNagaRewardVideoAd.setAdListener(this);
            mNagaRewardVideoAd.show((ReadActivity) mContext);
            mNagaRewardVideoAd = null;
        }
    }


    /**
     * Example: with 2 stored under "unlock_chapter_reward_fetch_times", an unlock stores 3 and
     * then asks the reader to recompute which pages are locked.
     */
    private void unlock(){
        mAD = null;
        // The default of 0 makes the first unlock store 1.
        int time = SPUtil.Companion.getInst().getInt("unlock_chapter_reward_fetch_times", 0) + 1;
        SPUtil.Companion.getInst().putInt("unlock_chapter_reward_fetch_times",time);
        ((ReadActivity) mContext).OnLockPageListChanged();
    }

    public CommercialRewardAdUnlock(Context context) {
        mContext = context;
        // The presenter gets the application context, while mContext is kept as the activity
        // needed to show the ad and refresh pages.
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext.getApplicationContext(),
                AdsConst.TYPE_UNLOCK_REWARD_VIDEO_ADS,this, 3);

    }

    public void onDestroy(){
        if(mRewardCommercialAdPresenter!=null){
            mRewardCommercialAdPresenter.onDestroy();
        }
    }

    @Override
    public void renderAd(List<AD> ads) {
        if (!CommercialUtil.isEmpty(ads)) {
            TLog.i(TAG,"renderAd reward ads: "+ads);
            // The first ad whose raw object is a TT or naga reward video wins, and other kinds are
            // skipped. For [native, naga, TT], the naga ad is stored.
            for (AD ad : ads) {
                if (ad.getRaw() instanceof TTRewardVideoAd) {
                    TLog.i(TAG,"save mTtRewardVideoAd success!!");
                    mAD = ad;
                    mTtRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                    break;
                } else if (ad.getRaw() instanceof RewardedVideoAd) {
                    TLog.i(TAG,"save nagaRewardVideoAd success!!");
                    mAD = ad;
                    mNagaRewardVideoAd = (RewardedVideoAd) ad.getRaw();
                    break;
                }
            }
        }
        // With no playable ad, the reader is still told to refresh its locked pages, but the
        // counter is not incremented.
        if (mTtRewardVideoAd == null && mNagaRewardVideoAd == null) {
            TLog.i(TAG, "fetch no reward ads TTTTTT");
            ((ReadActivity) mContext).OnLockPageListChanged();
            return;
        }
        if(mNagaRewardVideoAd != null){
            startNagaRewardAd();
        }else if(mTtRewardVideoAd != null){
            startRewardAD();
        }
    }

    @Override
    public void onAdClicked() {
        mRewardCommercialAdPresenter.onNativeClicked(null,mAD);
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG,"renderAd onAdShow");
        // Setting the status to 1 rather than OR-ing it clears any completion bit left from a
        // previous ad.
        mAdStatus = 1;
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_UNLOCK_REWARD_VIDEO_ADS,null,mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_UNLOCK_REWARD_VIDEO_ADS,null,mAD);
    }

    @Override
    public void onAdRewarded(boolean b, String s, int i) {

    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG,"renderAd onVideoComplete");
        // OR keeps the shown bit, so 1 becomes 3.
        mAdStatus = mAdStatus|2;
        unlock();
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onAdClose() {
        TLog.i(TAG,"renderAd onAdClose");
        // Status 1 (shown, not completed) unlocks on close. Status 3 skips, because
        // onVideoComplete already unlocked, and status 0 (never shown) does nothing.
        if((mAdStatus&1)==1 && (mAdStatus&2)!=2){
            unlock();
        }
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {

    }

    /**
     * The naga ad is exposed.
     */
    @Override
    public void onAdExposed() {
        // Marks a naga ad as shown with the same flag as onAdShow, but reports exposure through
        // the presenter rather than the event manager.
        mAdStatus = 1;
        mRewardCommercialAdPresenter.onNativeExposed(null,mAD);
    }

    /**
     * The ad is dismissed.
     */

    @Override
    public void onAdDismiss() {
        TLog.i(TAG,"renderAd onAdClose");
        // Same close rule as onAdClose, applied to a naga ad being dismissed.
        if((mAdStatus&1)==1 && (mAdStatus&2)!=2){
            unlock();
        }
    }

}
