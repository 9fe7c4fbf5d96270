// Stand-in for the Pangle (Toutiao) ad SDK: a full-screen video ad. showFullScreenVideoAd plays a
// placeholder video over the activity and reports show, a tap on the ad bar, the video's end, a
// skip (closed before the end) and the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        PlaceholderScreen.show(activity, PlaceholderCreative.view(activity, PlaceholderCreative.COLOR_TOUTIAO,
                PlaceholderCreative.TITLE, "Full-screen video ad"), true, true, new PlaceholderScreen.Callback() {
            @Override
            public void onShown() {
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }

            @Override
            public void onClicked() {
                if (mListener != null) {
                    mListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
            }

            @Override
            public void onClosed(boolean videoCompleted) {
                if (mListener != null) {
                    if (!videoCompleted) {
                        mListener.onSkippedVideo();
                    }
                    mListener.onAdClose();
                }
            }
        });
    }
}
