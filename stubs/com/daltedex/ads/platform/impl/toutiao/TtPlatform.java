// Stand-in for the maker's ad library: the Toutiao (Pangle) platform, id 107. getTtAdManager gives
// the Pangle stand-in's manager for loaders of its own (interstitial express ads); requestAds
// serves TTFeedAd (native image or video), TTRewardVideoAd, and TTFullScreenVideoAd for both
// full-screen and interstitial slots.
package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.Platform;

public class TtPlatform extends Platform {

    public static final int ID = 107;

    private final TTAdManager mAdManager = new TTAdManager();

    public TtPlatform() {
        super(ID, PlaceholderCreative.COLOR_TOUTIAO);
    }

    public TTAdManager getTtAdManager(Context context) {
        return mAdManager;
    }

    @Override
    protected Object createRaw(Context context, int tu, String placementId, int style) {
        switch (style) {
            case STYLE_NATIVE:
                return new TTFeedAd(context.getApplicationContext(), false);
            case STYLE_NATIVE_VIDEO:
                return new TTFeedAd(context.getApplicationContext(), true);
            case STYLE_REWARD_VIDEO:
                return new TTRewardVideoAd();
            case STYLE_FULL_SCREEN_VIDEO:
            case STYLE_INTERSTITIAL:
                return new TTFullScreenVideoAd();
            default:
                return null;
        }
    }
}
