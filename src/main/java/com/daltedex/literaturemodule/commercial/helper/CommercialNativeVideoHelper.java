/*
 * Fetches a chapter native video ad and draws it into the given AdChapterVideoView.
 * fetchVideoAndShowAD asks the presenter for one ad, and renderAd passes the first usable one to
 * the view. Two SDK kinds are handled, each with its own view renderer. hideViewAd and
 * setViewTheme change the view directly and do nothing when no view was given.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.commercial.view.AdChapterVideoView;

import java.util.List;

public class CommercialNativeVideoHelper implements IAdView
{
	public static final String TAG = "Liter.AD.CommercialNativeVideoHelper";
	
	private Context mContext;
	private CommercialAdPresenter mCommercialAdPresenter;
	private AdChapterVideoView mAdVideoView;
	
	public void onDestroy()
	{
		if (mCommercialAdPresenter != null)
			mCommercialAdPresenter.onDestroy();
	}
	
	public CommercialNativeVideoHelper(Context context, AdChapterVideoView adVideoView)
	{
		mContext = context;
		mAdVideoView = adVideoView;
		// Uses the application context so the presenter does not hold the activity passed in.
		mCommercialAdPresenter = new CommercialAdPresenter(
				context.getApplicationContext(), AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS,
				this,
				1);
	}
	
	public void fetchVideoAndShowAD()
	{
		TLog.i(TAG, "fetchVideoAD ");
		if (!AdsGateUtil.isAdOpen())
		{
			return;
		}
		mCommercialAdPresenter.fetchIfNeeded();
	}
	
	@Override
	public void renderAd(List<AD> ads)
	{
		TLog.i(TAG, "renderAd ads :" + ads);
		if (!CommercialUtil.isEmpty(ads))
		{
			// Only type 1 ads whose raw object is a feed or naga native ad are drawn. If none
			// matches, the view is left as it was, not hidden.
			for (AD ad : ads)
			{
				// type 1: native ad
				if (ad.getType() == 1 && ad.getRaw() instanceof TTFeedAd)
				{
					TLog.i(TAG, "get tt native ad success!!");
					mAdVideoView.rendVideoView(ad);
					break;
				}
				else if (ad.getType() == 1 && ad.getRaw() instanceof NativeAd)
				{
					TLog.i(TAG, "get naga native ad success!!");
					// The naga renderer also receives the presenter, which the feed path does not
					// get.
					mAdVideoView.renderNagaVideoView(ad, mCommercialAdPresenter);
					break;
				}
			}
		}
	}
	
	public void hideViewAd()
	{
		if (mAdVideoView != null)
		{
			mAdVideoView.setVisibility(View.GONE);
		}
	}
	
	public void setViewTheme(ReadTheme readTheme)
	{
		if (mAdVideoView != null)
		{
			mAdVideoView.setGroupViewTheme(readTheme);
		}
	}
}
