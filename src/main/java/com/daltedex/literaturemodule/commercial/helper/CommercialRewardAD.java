/*
 * Holds one loaded reward video for reading and plays it on request. The presenter delivers ads to
 * renderAd, which keeps the first TTRewardVideoAd. Callers check haveRewardAD before calling
 * startRewardAD, which plays the video with this object as listener. On completion the reward time
 * is recorded and the ad view is hidden. Closing the first reward video ever shows a one-time tips
 * dialog.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.book.read.OldReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.DialogFragmentUtil;
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil;

import java.util.List;

public class CommercialRewardAD implements IAdView, TTRewardVideoAd.RewardAdInteractionListener
{
	public static final String TAG = "Liter.AD.CommercialRewardAD";

	private Context mContext;

	private CommercialAdPresenter mRewardCommercialAdPresenter;

	private TTRewardVideoAd mTtRewardVideoAd;

	private AD mAD;
	
	public CommercialRewardAD(Context context)
	{
		mContext = context;
		mRewardCommercialAdPresenter = new CommercialAdPresenter(
				context.getApplicationContext(), AdsConst.TYPE_READ_REWARD_VIDEO_ADS,
				this,
				3);
	}
	
	public void onDestroy()
	{
		if (mRewardCommercialAdPresenter != null)
			mRewardCommercialAdPresenter.onDestroy();
	}
	
	/**
	 * Empty, so the calls to it from onVideoComplete do nothing.
	 */
	public void fetchRewardAD()
	{
	}
	
	public boolean haveRewardAD()
	{
		TLog.i(TAG, "haveRewardAD: " + mTtRewardVideoAd);
		// True only between a renderAd that found a reward video and the next startRewardAD.
		return mTtRewardVideoAd != null;
	}
	
	public void startRewardAD()
	{
		TLog.i(TAG, "startRewardAD");
		if (mTtRewardVideoAd != null)
		{
			mTtRewardVideoAd.setRewardAdInteractionListener(this);
			mTtRewardVideoAd.showRewardVideoAd((ReadActivity) mContext);
			 // Dropping the reference makes haveRewardAD false until new ads arrive.
			 mTtRewardVideoAd = null;
		}
	}
	
	@Override
	public void onAdShow()
	{
		TLog.i(TAG, "renderAd onAdShow");
		AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_REWARD_VIDEO_ADS, null, mAD);
	}
	
	@Override
	public void onAdVideoBarClick()
	{
		AdEventManager.getInstance()
				.notifyAdClick(AdsConst.TYPE_READ_REWARD_VIDEO_ADS, null,
						mAD);
	}
	
	@Override
	public void onAdClose()
	{
		TLog.i(TAG, "renderAd onAdClose");
		// The stored flag makes the tips dialog appear at most once. The key is also used by
		// CommercialRewardAdChapter, so whichever class closes first uses it up.
		if (!SPUtil.Companion.getInst().getBoolean("reward_ad_tips_has_show", false)) {
			DialogFragmentUtil.showRewardAfterDialog((ReadActivity) mContext);
		}
		SPUtil.Companion.getInst().putBoolean("reward_ad_tips_has_show", true);
	}
	
	@Override
	public void onVideoComplete()
	{
		TLog.i(TAG, "renderAd onVideoComplete");
		mAD = null;
		// Records when the reward was earned for RewardIntervalUtil's interval checks, then hides
		// the reading activity's ad view.
		RewardIntervalUtil.setTime();
		fetchRewardAD();
		((OldReadActivity)mContext).hideADView();
	}
	
	@Override
	public void onVideoError()
	{
	}
	
	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName)
	{
	
	}
	
	@Override
	public void onSkippedVideo()
	{
	
	}
	
	@Override
	public void renderAd(List<AD> ads)
	{
		if (!CommercialUtil.isEmpty(ads))
		{
			TLog.i(TAG, "renderAd reward ads: " + ads);
			// Non-reward ads in the list are ignored; if none qualifies, any earlier stored ad
			// stays.
			for (AD ad : ads)
			{
				if (ad.getRaw() instanceof TTRewardVideoAd)
				{
					TLog.i(TAG, "save mTtRewardVideoAd success!!");
					mAD = ad;
					mTtRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
					break;
				}
			}
		}
	}
}
