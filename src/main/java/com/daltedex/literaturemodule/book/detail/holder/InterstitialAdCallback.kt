package com.daltedex.literaturemodule.book.detail.holder

import com.daltedex.ads.platform.AD

/**
 * Receives the interstitial ad after each fetch; the ad is null when none was loaded yet.
 */
interface InterstitialAdCallback {
    fun onAdRefresh(ad: AD?)
}
