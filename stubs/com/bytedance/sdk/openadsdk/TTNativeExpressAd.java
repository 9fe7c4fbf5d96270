// Stand-in for the Pangle (Toutiao) ad SDK: an interstitial express ad. render() builds the
// placeholder view at the slot's express size and reports success asynchronously on the main
// looper; showInteractionExpressAd shows it in a box over the activity and reports show, click
// and dismiss. It opens a landing page (interaction type 3), never an app download, so the
// download listener is kept but never called.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;

public class TTNativeExpressAd {

    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final Context mContext;
    private final AdSlot mAdSlot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private View mExpressView;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mContext = context;
        mAdSlot = adSlot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mExpressView = PlaceholderCreative.view(mContext, PlaceholderCreative.COLOR_TOUTIAO,
                        PlaceholderCreative.TITLE, "Interstitial ad");
                if (mListener != null) {
                    mListener.onRenderSuccess(mExpressView, mAdSlot.getExpressViewAcceptedWidth(),
                            mAdSlot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mExpressView == null) {
            if (mListener != null) {
                mListener.onRenderFail(null, "the ad was not rendered", TTAdNative.ERROR_INVALID_REQUEST);
            }
            return;
        }
        PlaceholderScreen.show(activity, mExpressView, false, false, new PlaceholderScreen.Callback() {
            @Override
            public void onShown() {
                if (mListener != null) {
                    mListener.onAdShow(mExpressView, getInteractionType());
                }
            }

            @Override
            public void onClicked() {
                if (mListener != null) {
                    mListener.onAdClicked(mExpressView, getInteractionType());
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
