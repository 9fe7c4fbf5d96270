/*
 * Fetches one chapter native ad per request through a CommercialAdPresenter and hands the result
 * to a caller-supplied AdFetchCallback. fetchAD stores the callback and asks the presenter to
 * fetch. renderAd then passes the first ad, or null when nothing came back. No cache is kept.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialAdChapter implements IHelper, IAdView {

	public static final String TAG = "Liter.AD.CommercialAD";

	private Context mContext;
	private CommercialAdPresenter mChapterAdPresenter;
	private AdFetchCallback mCallback;

	public CommercialAdChapter(Context context) {
		this.mContext = context;
		mChapterAdPresenter = new CommercialAdPresenter(mContext.getApplicationContext(), AdsConst.TYPE_CHAPTER_NATIVE_ADS, this, 1);
	}

	@Override
	public void init(View view) {

	}

	public void fetchAD(AdFetchCallback callback) {

		TLog.i(TAG, "fetchAD ");
		if (!AdsGateUtil.isAdOpen()) {
			// With ads switched off the caller is answered at once with null, and the callback is
			// not stored.
			callback.onAdGot(null);
			return;
		}
		// Each fetch replaces the stored callback, so only the latest caller hears the next
		// renderAd.
		mCallback = callback;
		mChapterAdPresenter.fetchIfNeeded();
	}

	@Override
	public void onDestroy() {
		if (mChapterAdPresenter != null) {
			mChapterAdPresenter.onDestroy();
		}
	}

	@Override
	public void renderAd(final List<AD> ads) {
		TLog.i(TAG, "renderAd ads :" + ads);
		// Relies on fetchAD having stored a callback before the presenter delivers; an empty or
		// null list yields onAdGot(null).
		if (!CommercialUtil.isEmpty(ads)) {
			mCallback.onAdGot(ads.get(0));
		} else {
			mCallback.onAdGot(null);
		}
	}


}
