package com.daltedex.dialer.commercial.strategy.presenters;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.AdPresenter;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;

import java.util.List;

/**
 * Fetches up to count ads of the ad unit (tu) for an IAdView; see AdPresenter.
 */
public class CommercialAdPresenter {

    private final AdPresenter mPresenter;

    public CommercialAdPresenter(Context context, int tu, final IAdView adView, int count) {
        mPresenter = new AdPresenter(context, new AdPresenter.IView() {
            @Override
            public void render(List<AD> ads) {
                adView.renderAd(ads);
            }
        }, tu, count);
    }

    public void fetchIfNeeded() {
        mPresenter.fetchIfNeeded();
    }

    public void onNativeExposed(View view, AD ad) {
        mPresenter.onNativeExposed(view, ad);
    }

    public void onNativeClicked(View view, AD ad) {
        mPresenter.onNativeClicked(view, ad);
    }

    public void onDestroy() {
        mPresenter.destroy();
    }
}
