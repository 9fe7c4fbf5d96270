/*
 * Fetches a rewarded video for a welfare placement, or for another placement a subclass supplies,
 * and plays the first TT or naga ad received straight away in renderAd. Exposure and clicks are
 * reported under the placement type mTu. Video completion is forwarded to an optional
 * IVideoAdCallback. The context is cast to Activity to show the ad, so it must be one. Closing or
 * dismissing the ad is only logged.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.reward.interfaces.IVideoAdCallback;

import java.util.List;

public class CommercialRewardAdWelfareCenter implements IAdView, TTRewardVideoAd.RewardAdInteractionListener, RewardedVideoAd.AdListener {
    public static final String TAG = "Liter.AD.CommercialRewardAdWelfareCenter";
    private Context mContext;
    private RewardedVideoAd mNagaRewardVideoAd;
    private TTRewardVideoAd mTtRewardVideoAd;
    private CommercialAdPresenter mRewardCommercialAdPresenter;

    private AD mAD;

    /**
     * Optional listener told of completion. registerCallback sets it and unregisterCallback clears
     * it, and while it is null completion is only logged.
     */
    private IVideoAdCallback mVideoAdCallback;

    /**
     * Placement type used both for fetching and for exposure and click reports. The public
     * constructor uses TYPE_WELFARE_REWARD_VIDEO_ADS.
     */
    private final int mTu;

    public CommercialRewardAdWelfareCenter(Context context) {
        this(context, AdsConst.TYPE_WELFARE_REWARD_VIDEO_ADS);
    }

    /**
     * Protected so a subclass can pick another placement while reusing all of the playback
     * handling.
     */
    protected CommercialRewardAdWelfareCenter(Context context, int tu) {
        mContext = context;
        mTu = tu;
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext.getApplicationContext(),
                mTu,this, 1);

    }

    /**
     * No gate is checked here; every call asks the presenter to fetch if needed.
     */
    public void fetchAndStartRewardAD() {
        mRewardCommercialAdPresenter.fetchIfNeeded();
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
            // The first TT or naga reward ad is shown at once, and its field is cleared right
            // after show, so no player is kept between fetches. For an empty list or no matching
            // ad, nothing is shown and the callback is never told anything.
            for (AD ad : ads) {
                if (ad.getRaw() instanceof TTRewardVideoAd) {
                    TLog.i(TAG,"save mTtRewardVideoAd success!!");
                    mAD = ad;
                    mTtRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                    if ( mTtRewardVideoAd != null) {
                        mTtRewardVideoAd.setRewardAdInteractionListener(this);
                        // Throws ClassCastException if the context is not an Activity.
                        mTtRewardVideoAd.showRewardVideoAd((Activity) mContext);
                        mTtRewardVideoAd = null;
                    }
                    break;
                } else if (ad.getRaw() instanceof RewardedVideoAd) {
                    TLog.i(TAG,"save RewardedVideoAd success!!");
                    mAD = ad;
                    mNagaRewardVideoAd = (RewardedVideoAd) ad.getRaw();
                    if (mNagaRewardVideoAd != null) {
                        mNagaRewardVideoAd.setAdListener(this);
                        mNagaRewardVideoAd.show((Activity) mContext);
                        mNagaRewardVideoAd = null;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAdClicked() {
        mRewardCommercialAdPresenter.onNativeClicked(null,mAD);
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG,"renderAd onAdShow");
        // TT exposure goes through the event manager with mTu, while naga exposure goes through
        // the presenter in onAdExposed.
        AdEventManager.getInstance().notifyAdExpose(mTu,null,mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(mTu,null,mAD);
    }

    @Override
    public void onAdRewarded(boolean b, String s, int i) {

    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG,"renderAd onVideoComplete");
        // Completion reaches the caller only if a callback is registered. mAD is cleared
        // afterwards, so later reports pass a null ad.
        if(mVideoAdCallback != null){
            mVideoAdCallback.onVideoComplete();
        }
        mAD = null;
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onAdClose() {
        // Closing gives no reward here; the caller learns only of completion through
        // onVideoComplete.
        TLog.i(TAG,"renderAd onAdClose");
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {

    }

    /**
     * The naga ad is exposed.
     */
    @Override
    public void onAdExposed() {
        mRewardCommercialAdPresenter.onNativeExposed(null,mAD);
    }

    /**
     * The ad is dismissed.
     */

    @Override
    public void onAdDismiss() {
        TLog.i(TAG,"renderAd onAdClose");
    }

    /**
     * 注册回调
     */
    public void registerCallback(IVideoAdCallback videoAdCallback) {
        // Only one callback is held, so registering again replaces the previous one.
        mVideoAdCallback = videoAdCallback;
    }

    /**
     * 去除回调
     */
    public void unregisterCallback() {
        mVideoAdCallback = null;
    }
}
