// Stand-in for the maker's own ad platform ("Naga"): a rewarded video ad. show() plays a
// placeholder video over the activity and reports the exposure, a click, the video's end with the
// reward (not skipped; no reward type or amount is configured here, so "" and 0), and the
// dismissal.
package com.daltedex.ads.naga;

import android.app.Activity;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;

public class RewardedVideoAd {

    private AdListener mListener;

    public interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onVideoComplete();

        void onVideoError();

        void onAdRewarded(boolean isVideoSkipped, String rewardType, int rewardAmount);

        void onAdDismiss();
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        PlaceholderScreen.show(activity, PlaceholderCreative.view(activity, PlaceholderCreative.COLOR_NAGA,
                PlaceholderCreative.TITLE, "Reward video ad"), true, true, new PlaceholderScreen.Callback() {
            @Override
            public void onShown() {
                if (mListener != null) {
                    mListener.onAdExposed();
                }
            }

            @Override
            public void onClicked() {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                    mListener.onAdRewarded(false, "", 0);
                }
            }

            @Override
            public void onClosed(boolean videoCompleted) {
                if (mListener != null) {
                    mListener.onAdDismiss();
                }
            }
        });
    }
}
