package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;

/**
 * The shelf's native ads, cached by AdsCacheManager under TYPE_SHELF_NATIVE_ADS; onDestroy drops
 * them with the shelf.
 */
public class CommercialAdShelf {

	private Context mContext;

	public CommercialAdShelf(Context context) {
		mContext = context;
	}

	public void onDestroy() {
		AdsCacheManager.getInstance().removeCache(AdsConst.TYPE_SHELF_NATIVE_ADS);
		mContext = null;
	}
}
