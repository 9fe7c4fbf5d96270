/*
 * Fetches a native video ad for the search placement when the ad gate is open, and hands the first
 * usable ad to AdSearchVideoView for rendering. A type-1 ad backed by a TT feed ad or a naga
 * native ad counts as usable. hideViewAd hides the same view, and onDestroy releases the
 * presenter.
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
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.commercial.view.AdSearchVideoView;

import java.util.List;

public class CommercialSearchNativeVideoHelper implements IAdView {
    public static final String TAG = "Liter.AD.CommercialSearchNativeVideoHelper";
    private Context mContext;
    private CommercialAdPresenter mCommercialAdPresenter;
    private AdSearchVideoView mAdVideoView;

    public CommercialSearchNativeVideoHelper(Context context, AdSearchVideoView videoView) {
        mContext = context;
        mAdVideoView = videoView;
        // Unlike the reward helpers, this presenter gets the given context itself rather than the
        // application context.
        mCommercialAdPresenter = new CommercialAdPresenter(mContext,
                AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, this, 1);
    }

    /**
     * Returns without fetching when the ad gate is closed; otherwise the presenter decides whether
     * a fetch is needed.
     */
    public void fetchVideoAndShowAD() {
        TLog.i(TAG,"fetchVideoAD ");
        if(!AdsGateUtil.isAdOpen()) {
            return;
        }
        mCommercialAdPresenter.fetchIfNeeded();
    }

    public void hideViewAd() {
        if (mAdVideoView != null) {
            mAdVideoView.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
    }

    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd ads :" + ads);
        // For a null or empty list, nothing is rendered and the view keeps its current state.
        if (CommercialUtil.isEmpty(ads))
            return;

        for (AD ad: ads) {
            // Only ads of type 1 are rendered, and the first rendered ad ends the loop. Rendering
            // needs a non-null view, while hideViewAd accepts a null one.
            if(ad.getType() == 1
                    && ad.getRaw() instanceof TTFeedAd){
                TLog.i(TAG, "get native ad success!!");
                mAdVideoView.renderTtVideoView(ad);
                return;
            }else if (ad.getType() == 1
                    && ad.getRaw() instanceof NativeAd) {
                TLog.i(TAG, "get native ad success!!");
                // The naga renderer also receives the presenter, while the TT renderer gets only
                // the ad.
                mAdVideoView.renderNagaVideoView(ad, mCommercialAdPresenter);
                return;
            }
        }
    }
}
