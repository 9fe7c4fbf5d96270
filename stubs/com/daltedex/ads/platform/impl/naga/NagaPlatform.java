// Stand-in for the maker's ad library: the maker's own ad platform ("Naga", id 118). Its ads are
// naga NativeAd (image, or video with Media), RewardedVideoAd, and InterstitialAd for both
// full-screen and interstitial slots.
package com.daltedex.ads.platform.impl.naga;

import android.content.Context;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.Platform;

public class NagaPlatform extends Platform {

    public static final int ID = 118;

    public NagaPlatform() {
        super(ID, PlaceholderCreative.COLOR_NAGA);
    }

    @Override
    protected Object createRaw(Context context, int tu, String placementId, int style) {
        switch (style) {
            case STYLE_NATIVE:
                return new NativeAd(null);
            case STYLE_NATIVE_VIDEO:
                return new NativeAd(new Media(getColor(), "Video ad"));
            case STYLE_REWARD_VIDEO:
                return new RewardedVideoAd();
            case STYLE_FULL_SCREEN_VIDEO:
            case STYLE_INTERSTITIAL:
                return new InterstitialAd();
            default:
                return null;
        }
    }
}
