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
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

/**
 * Fetches the ad of the back-press dialog on the main tabs and caches it under
 * TYPE_BACK_PRESSED_REWARD_ADS for the next back press.
 */
public class CommercialBackPressedAD implements IHelper, IAdView {

	public static final String TAG = "Liter.AD.CommercialBackPressedAD";

	private CommercialAdPresenter mCommercialAdPresenter;

	public CommercialBackPressedAD(Context context) {
		mCommercialAdPresenter = new CommercialAdPresenter(context.getApplicationContext(), AdsConst.TYPE_BACK_PRESSED_REWARD_ADS, this, 1);
	}

	@Override
	public void init(View view) {

	}

	public void fetchAD() {
		TLog.i(TAG, "fetchAD ");
		if (!AdsGateUtil.isAdOpen()) {
			return;
		}
		mCommercialAdPresenter.fetchIfNeeded();
	}

	@Override
	public void onDestroy() {
		if (mCommercialAdPresenter != null) {
			mCommercialAdPresenter.onDestroy();
		}
	}

	@Override
	public void renderAd(List<AD> ads) {
		TLog.i(TAG, "renderAd ads :" + ads);
		if (!CommercialUtil.isEmpty(ads)) {
			AdsCacheManager.getInstance().putCacheAD(AdsConst.TYPE_BACK_PRESSED_REWARD_ADS, ads);
		}
	}
}
