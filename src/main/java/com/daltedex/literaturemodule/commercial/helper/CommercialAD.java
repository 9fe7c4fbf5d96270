/*
 * Fetches native ads for the reading page through a CommercialAdPresenter that reports back
 * through renderAd. fetchAD only asks the presenter for ads once three gates pass: ads are
 * switched on, the reward interval check passes, and reading ads are open. Delivered ads go into
 * AdsCacheManager under the reading-ad type, and the first one goes to the callback set with
 * setCallback. onDestroy tears down the presenter, drops that cache entry and forgets the
 * callback. forbidAdShow is a static check that needs no instance.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil;

import java.util.List;

public class CommercialAD implements IHelper, IAdView {

	public static final String TAG = "Liter.AD.CommercialAD";

	private Context mContext;
	private CommercialAdPresenter mCommercialAdPresenter;
	private AdFetchCallback mCallback;


	public CommercialAD(Context context) {
		this.mContext = context;
		// The application context is passed so the presenter does not hold on to the caller's
		// context; this object itself is the view that receives renderAd.
		mCommercialAdPresenter = new CommercialAdPresenter(mContext.getApplicationContext(), AdsConst.TYPE_READ_NATIVE_ADS, this, 3);
	}

	public CommercialAdPresenter getCommercialAdPresenter() {
		return mCommercialAdPresenter;
	}

	@Override
	public void init(View view) {

	}

	static public boolean forbidAdShow() {
		// True when the reward interval check fails, or when AdLimitControlUtil refuses all three
		// listed slots; a single allowed slot is enough to permit ads.
		return !RewardIntervalUtil.checkInterval()
				|| (!AdLimitControlUtil.canAdShow(AdsConst.TYPE_READ_NATIVE_ADS, 100)
				&& !AdLimitControlUtil.canAdShow(AdsConst.TYPE_READ_NATIVE_ADS, 101)
				&& !AdLimitControlUtil.canAdShow(AdsConst.TYPE_READ_NATIVE_ADS, 107));
	}

	public void fetchAD() {

		TLog.i(TAG, "fetchAD ");
		// A blocked fetch returns silently, so the callback is not told anything in that case.
		if (!AdsGateUtil.isAdOpen()) {
			return;
		}
		if (!RewardIntervalUtil.checkInterval()) {
			return;
		}
		if (AdIntervalUtil.isReadingADOpen())
			mCommercialAdPresenter.fetchIfNeeded();
	}

	@Override
	public void onDestroy() {
		if (mCommercialAdPresenter != null) {
			mCommercialAdPresenter.onDestroy();
		}
		//销毁缓存广告
		AdsCacheManager.getInstance().removeCache(AdsConst.TYPE_READ_NATIVE_ADS);
		// Clearing the callback means a renderAd arriving after destruction still caches but
		// notifies no one.
		mCallback = null;
	}

	@Override
	public void renderAd(final List<AD> ads) {
		TLog.i(TAG, "renderAd ads :" + ads);
		// Empty deliveries leave the cache untouched, but the callback below is still invoked.
		if (!CommercialUtil.isEmpty(ads)) {
			//缓存广告
			AdsCacheManager.getInstance().putCacheAD(AdsConst.TYPE_READ_NATIVE_ADS, ads);

		}
		if (mCallback != null) {
			AD ad = null;
			// The callback gets the first ad, or null for a null or empty list, so it must handle
			// null.
			if (ads != null && ads.size() > 0)
				ad = ads.get(0);
			mCallback.onAdGot(ad);
		}
	}

	public void setCallback(AdFetchCallback callback) {
		mCallback = callback;
	}

}
