package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * Shows the ads a CommercialAdPresenter fetched (an empty list or null when there are none).
 */
public interface IAdView {

    void renderAd(List<AD> ads);
}
