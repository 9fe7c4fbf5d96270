// Stand-in for the Pangle (Toutiao) ad SDK: a feed (in-stream) native ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    public TTFeedAd(Context context, boolean video) {
        super(context, video);
    }
}
