// Stand-in for the Pangle (Toutiao) ad SDK: a native ad whose creative is the SDK's own view
// (getAdView), here the placeholder creative: a video frame for video ads, else an image box.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.PlaceholderCreative;

public class TTNativeAd {

    private final Context mContext;
    private final boolean mVideo;
    private View mAdView;

    protected TTNativeAd(Context context, boolean video) {
        mContext = context;
        mVideo = video;
    }

    public View getAdView() {
        if (mAdView == null) {
            mAdView = PlaceholderCreative.view(mContext, PlaceholderCreative.COLOR_TOUTIAO,
                    PlaceholderCreative.TITLE, mVideo ? "Video ad" : "Native ad");
        }
        return mAdView;
    }
}
