/*
 * Loads one reading-interaction ad through a presenter and hands it to the caller's
 * InterstitialAdCallback instead of showing it. fetchAD starts the request, and renderAd stores
 * the first result in mAd and reports it, which getAd also returns later.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.literaturemodule.book.detail.holder.InterstitialAdCallback;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialInterstitialAd implements IHelper, IAdView
{
	
	public static final String TAG = "CommercialInterstitialAd";
	private CommercialAdPresenter mChapterAdPresenter;
	private Context mContext;
	private InterstitialAdCallback mCallback;
	private AD mAd;
	
	/**
	 * Required by IHelper; nothing to set up because this helper draws no view.
	 */
	@Override
	public void init(View view)
	{
		
	}
	
	public CommercialInterstitialAd(Context context, InterstitialAdCallback callback)
	{
		mContext = context;
		mChapterAdPresenter = new CommercialAdPresenter(
				context, AdsConst.TYPE_READ_INTERACTION_ADS_NEW,
				this,
				1);
		mCallback = callback;
	}
	
	public void fetchAD()
	{
		TLog.i(TAG, "fetchAD ");
		// Returns quietly when ads are switched off, so the callback is never called.
		if (!AdsGateUtil.isAdOpen())
		{
			return;
		}
		mChapterAdPresenter.fetchIfNeeded();
	}
	
	@Override
	public void renderAd(List<AD> ads)
	{
		TLog.i(TAG, "renderAd ads :" + ads);
		// On an empty or null list mAd keeps its previous value, so the callback gets the last ad,
		// or null if none has loaded yet.
		if (ads != null && ads.size() > 0)
		{
			
			mAd = ads.get(0);
			
		}
		if (mCallback != null) {
			mCallback.onAdRefresh(mAd);
		}
	}
	
	@Override
	public void onDestroy()
	{
		// mAd is cleared only when a presenter exists; setmChapterAdPresenter(null) leaves the ad
		// in place.
		if (mChapterAdPresenter != null)
		{
			mChapterAdPresenter.onDestroy();
			mAd = null;
		}
	}
	
	public CommercialAdPresenter getmChapterAdPresenter()
	{
		return mChapterAdPresenter;
	}
	
	public void setmChapterAdPresenter(CommercialAdPresenter mChapterAdPresenter)
	{
		this.mChapterAdPresenter = mChapterAdPresenter;
	}
	
	public AD getAd()
	{
		return mAd;
	}
}
