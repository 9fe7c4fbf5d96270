// Stand-in for the Pangle (Toutiao) ad SDK: a reward video ad. showRewardVideoAd plays a
// placeholder video over the activity and reports show, a tap on the ad bar, the video's end with
// the reward verified, a skip (closed before the end, no reward) and the close. The slot carries
// no reward name or amount here, so the reward is verified with amount 0 and an empty name.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;

public class TTRewardVideoAd {

    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        PlaceholderScreen.show(activity, PlaceholderCreative.view(activity, PlaceholderCreative.COLOR_TOUTIAO,
                PlaceholderCreative.TITLE, "Reward video ad"), true, true, new PlaceholderScreen.Callback() {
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
                    mListener.onRewardVerify(true, 0, "");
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
