// Stand-in for the maker's ad library: the Tencent (GDT) platform, id 101. Its reward videos
// (GdtRewardRaw) need the requesting screen to be a GdtSetAdCall, which gives their callback; a
// prefetching screen has the video cached at once. Native slots get plain image ads; it has no
// full-screen or interstitial ads.
package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.Platform;

public class GdtPlatform extends Platform {

    public static final int ID = 101;

    public GdtPlatform() {
        super(ID, PlaceholderCreative.COLOR_GDT);
    }

    @Override
    protected Object createRaw(Context context, int tu, String placementId, int style) {
        if (style != STYLE_REWARD_VIDEO || !(context instanceof GdtSetAdCall)) {
            return null;
        }
        GdtSetAdCall setAdCall = (GdtSetAdCall) context;
        GdtRewardRaw raw = new GdtRewardRaw(context, placementId, setAdCall.getRewardCall());
        if (setAdCall.isPrefetchLoadAd()) {
            raw.cacheAD();
        }
        return raw;
    }
}
