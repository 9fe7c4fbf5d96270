/*
 * Chapter version of the reward video flow: renderAd stores the first TTRewardVideoAd,
 * haveRewardAD reports it, and startRewardAD plays it once on the ReadActivity in mContext.
 * mAdStatus records what the viewer did, so unlock runs once, either when the video completes or
 * when it is closed after being shown. unlock records the time through ChapterRewardIntervalUtil.
 * The close callback also shows the shared one-time tips dialog.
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
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.ChapterRewardIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.DialogFragmentUtil;

import java.util.List;

public class CommercialRewardAdChapter implements IAdView, TTRewardVideoAd.RewardAdInteractionListener
{
	public static final String TAG = "Liter.AD.CommercialRewardAD";
	
	private Context mContext;
	
	private CommercialAdPresenter mRewardChapterAdPresenter;
	
	private TTRewardVideoAd mTtRewardVideoAd;
	
	private AD mAD;
	
	// bit 1: ad shown, bit 2: video completed
	private int mAdStatus;
	
	public CommercialRewardAdChapter(Context context)
	{
		mContext = context;
		mRewardChapterAdPresenter = new CommercialAdPresenter(
				context.getApplicationContext(), AdsConst.TYPE_CHAPTER_REWARD_VIDEO_ADS,
				this,
				3);
	}
	
	public void onDestroy()
	{
		if (mRewardChapterAdPresenter != null)
			mRewardChapterAdPresenter.onDestroy();
	}
	
	/**
	 * Empty, so unlock's call to it does nothing.
	 */
	public void fetchRewardAD()
	{
	}
	
	public boolean haveRewardAD()
	{
		TLog.i(TAG, "haveRewardAD: " + mTtRewardVideoAd);
		return mTtRewardVideoAd != null;
	}
	
	public void startRewardAD()
	{
		TLog.i(TAG, "startRewardAD");
		if (mTtRewardVideoAd != null)
		{
			mTtRewardVideoAd.setRewardAdInteractionListener(this);
			mTtRewardVideoAd.showRewardVideoAd((ReadActivity) mContext);
			// Cleared after showing, so each loaded ad plays only once and haveRewardAD turns
			// false.
			mTtRewardVideoAd = null;
		}
	}
	
	@Override
	public void onAdShow()
	{
		TLog.i(TAG, "renderAd onAdShow");
		// Assignment rather than OR resets the completion bit for each new showing.
		mAdStatus = 1;
		AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_REWARD_VIDEO_ADS, null, mAD);
	}
	
	@Override
	public void onAdVideoBarClick()
	{
		AdEventManager.getInstance()
				.notifyAdClick(AdsConst.TYPE_CHAPTER_REWARD_VIDEO_ADS, null,
						mAD);
	}
	
	@Override
	public void onAdClose()
	{
		TLog.i(TAG, "renderAd onAdClose");
		// Unlocks only if the ad was shown but not completed, because completion already unlocked.
		// For example, status 1 unlocks here, while status 3 does not.
		if (((mAdStatus & 1) == 1)
				&& (mAdStatus & 2) != 2)
		{
			unlock();
		}
		// This key is shared with CommercialRewardAD, so the dialog shows once across both
		// classes.
		if (!SPUtil.Companion.getInst().getBoolean("reward_ad_tips_has_show", false)) {
			DialogFragmentUtil.showRewardAfterDialog((ReadActivity) mContext);
		}
		SPUtil.Companion.getInst().putBoolean("reward_ad_tips_has_show", true);
	}
	
	private void unlock()
	{
		mAD = null;
		// Stores the unlock time that ChapterRewardIntervalUtil checks before offering the next
		// chapter reward.
		ChapterRewardIntervalUtil.setTime();
		fetchRewardAD();
	}
	
	@Override
	public void onVideoComplete()
	{
		TLog.i(TAG, "renderAd onVideoComplete");
		// Setting bit 2 first keeps onAdClose from unlocking again afterwards.
		mAdStatus |= 2;
		unlock();
	}
	
	@Override
	public void onVideoError()
	{
		TLog.i(TAG, "renderAd onVideoError");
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
			// Only reward videos are kept; if none is in the list, the previous ad, if any,
			// remains.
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
