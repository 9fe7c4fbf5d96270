// Stand-in for the maker's own ad platform ("Naga"): an interstitial ad. show() puts the
// placeholder creative over the activity and reports the exposure, a click and the dismissal.
package com.daltedex.ads.naga;

import android.app.Activity;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;

public class InterstitialAd {

    private AdListener mListener;

    public interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        PlaceholderScreen.show(activity, PlaceholderCreative.view(activity, PlaceholderCreative.COLOR_NAGA,
                PlaceholderCreative.TITLE, "Interstitial ad"), false, true, new PlaceholderScreen.Callback() {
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
