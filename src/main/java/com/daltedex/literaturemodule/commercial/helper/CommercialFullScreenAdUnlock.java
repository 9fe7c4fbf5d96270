/*
 * Fetches an unlock ad for the reader and shows it at once, then tells the reading activity to
 * refresh its locked pages. fetchAndStartFullVideoAD asks the presenter for ads, and the presenter
 * hands them back through renderAd. renderAd keeps the first full-screen video or interstitial ad
 * and shows it, preferring the video. The SDK callbacks then track progress in mAdStatus, so the
 * pages are unlocked once per viewing. mContext is cast to ReadActivity for showing and
 * refreshing, so it must be one.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialFullScreenAdUnlock implements IAdView, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
		InterstitialAd.AdListener
{
	/**
	 * Log tag; the presenter and the callbacks all report ads under
	 * TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS.
	 */
	public static final String TAG = "Liter.AD.CommercialFullScreenAdUnlock";
	
	private CommercialAdPresenter mFullVideoCommercialAdPresenter;
	private Context mContext;
	private TTFullScreenVideoAd mTTFullScreenVideoAd;
	private InterstitialAd mInterstitialAd;
	/**
	 * Wrapper of the ad being shown, passed to click and exposure reports, and cleared on unlock
	 * or skip.
	 */
	private AD mAD;
	// bit 1: ad shown, bit 2: video completed
	private int mAdStatus;
	
	public CommercialFullScreenAdUnlock(Context context)
	{
		mContext = context;
		mFullVideoCommercialAdPresenter = new CommercialAdPresenter(
				context.getApplicationContext(), AdsConst.TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS,
				this,
				3);
	}
	
	/**
	 * Does nothing unless ads are globally open and the unlock interval check allows one; results
	 * arrive asynchronously in renderAd.
	 */
	public void fetchAndStartFullVideoAD()
	{
		
		if (!AdsGateUtil.isAdOpen())
		{
			return;
		}
		
		if (AdIntervalUtil.isUnlockRewardVideoADOpen())
		{
			mFullVideoCommercialAdPresenter.fetchIfNeeded();
		}
	}
	
	/**
	 * Clears the reference after showing, so one loaded ad is never shown twice.
	 */
	private void startFullVideoAd()
	{
		TLog.i(TAG, "startFullVideoAD");
		if (mTTFullScreenVideoAd != null)
		{
			mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
			mTTFullScreenVideoAd.showFullScreenVideoAd((ReadActivity)mContext);
			mTTFullScreenVideoAd = null;
		}
	}
	
	private void startInterstitialAd()
	{
		TLog.i(TAG, "startInterstitialAd");
		if (mInterstitialAd != null)
		{
			mInterstitialAd.setAdListener(this);
			mInterstitialAd.show((ReadActivity) mContext);
			mInterstitialAd = null;
		}
	}
	
	public void onDestroy()
	{
		if (mFullVideoCommercialAdPresenter != null)
			mFullVideoCommercialAdPresenter.onDestroy();
	}
	
	@Override
	public void onAdVideoBarClick()
	{
		AdEventManager.getInstance()
				.notifyAdClick(AdsConst.TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS, null,
						mAD);
	}
	
	@Override
	public void onAdClose()
	{
		// Video completion already unlocked, so this only unlocks when the ad was shown but not
		// finished. For example, status 1 (shown, closed early) unlocks, while status 3 (shown and
		// completed) does nothing.
		if (((mAdStatus & 1) == 1)
				&& (mAdStatus & 2) != 2)
		{
			unlock();
		}
	}
	
	@Override
	public void onVideoComplete()
	{
		// Setting bit 2 here keeps the later onAdClose from unlocking a second time.
		mAdStatus |= 2;
		unlock();
	}
	
	@Override
	public void onSkippedVideo()
	{
		// A skip also refreshes the lock list, the same as unlock.
		mAD = null;
		((ReadActivity)mContext).OnLockPageListChanged();
	}
	
	@Override
	public void onAdDismiss()
	{
		// Same rule as onAdClose; interstitial callbacks never set bit 2, so dismissing after
		// exposure always unlocks.
		if (((mAdStatus & 1) == 1)
				&& (mAdStatus & 2) != 2)
		{
			unlock();
		}
	}
	
	private void unlock()
	{
		mAD = null;
		((ReadActivity)mContext).OnLockPageListChanged();
	}
	
	@Override
	public void onAdShow()
	{
		// Assigning 1 rather than OR-ing resets the completion bit for each new showing.
		mAdStatus = 1;
		AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS, null, mAD);
	}
	
	@Override
	public void onAdExposed()
	{
		mAdStatus = 1;
		mFullVideoCommercialAdPresenter.onNativeExposed(null, mAD);
	}
	
	@Override
	public void onAdClicked()
	{
		mFullVideoCommercialAdPresenter.onNativeClicked(null, mAD);
	}
	
	@Override
	public void renderAd(List<AD> ads)
	{
		if (!CommercialUtil.isEmpty(ads))
		{
			TLog.i(TAG, "renderAd full screen ads: " + ads);
			// Takes the first ad whose raw object is a supported type and ignores the rest.
			for (AD ad : ads)
			{
				if (ad.getRaw() instanceof TTFullScreenVideoAd)
				{
					TLog.i(TAG, "save full screen ad success!!");
					mAD = ad;
					mTTFullScreenVideoAd = (TTFullScreenVideoAd) ad.getRaw();
					break;
				}
				
				if (ad.getRaw() instanceof InterstitialAd)
				{
					TLog.i(TAG, "save interstitial ad success!!");
					mAD = ad;
					mInterstitialAd = (InterstitialAd) ad.getRaw();
					break;
				}
				
			}
		}
		
		// With nothing to show, the lock list is refreshed straight away so the reader does not
		// wait on an ad.
		if (mTTFullScreenVideoAd == null && mInterstitialAd == null)
		{
			TLog.i(TAG, "fetch no full screen ads TTTTTT");
			//无广告
			((ReadActivity)mContext).OnLockPageListChanged();
		}
		else
		{
			if (mTTFullScreenVideoAd != null)
			{
				startFullVideoAd();
			}
			else if (mInterstitialAd != null)
			{
				startInterstitialAd();
			}
		}
	}
}
