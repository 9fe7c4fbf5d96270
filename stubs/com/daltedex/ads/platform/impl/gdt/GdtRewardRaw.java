// Stand-in for the maker's ad library: a Tencent (GDT) reward video. cacheAD() loads the
// (placeholder) video and reports it cached asynchronously on the main looper; showAD() plays it
// over the activity that requested it and reports show and exposure, a click, the reward when the
// video ends, and the close. Showing before the video is cached, or without an activity, is an
// error; asking to show while it is on screen does nothing.
package com.daltedex.ads.platform.impl.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;
import com.qq.e.comm.util.AdError;

public class GdtRewardRaw {

    public static final int ERROR_NOT_CACHED = 4014;
    public static final int ERROR_NO_ACTIVITY = 4015;

    private final Context mContext;
    private final String mPlacementId;
    private final AbsGdtRewardAdCall mCall;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCached;
    private PlaceholderScreen mScreen;

    public GdtRewardRaw(Context context, String placementId, AbsGdtRewardAdCall call) {
        mContext = context;
        mPlacementId = placementId;
        mCall = call;
    }

    public void cacheAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCached = true;
                mCall.onGDTVideoCached(GdtRewardRaw.this);
            }
        });
    }

    public void showAD() {
        if (mScreen != null && mScreen.isShowing()) {
            return;
        }
        if (!mCached) {
            mCall.onGDTError(this, new AdError(ERROR_NOT_CACHED, "the video is not cached"));
            return;
        }
        if (!(mContext instanceof Activity)) {
            mCall.onGDTError(this, new AdError(ERROR_NO_ACTIVITY, "no activity to show the video in"));
            return;
        }
        Activity activity = (Activity) mContext;
        mScreen = PlaceholderScreen.show(activity, PlaceholderCreative.view(activity, PlaceholderCreative.COLOR_GDT,
                PlaceholderCreative.TITLE, "Reward video ad"), true, true, new PlaceholderScreen.Callback() {
            @Override
            public void onShown() {
                mCall.onGDTADShow(GdtRewardRaw.this);
                mCall.onGDTADExpose(GdtRewardRaw.this);
            }

            @Override
            public void onClicked() {
                mCall.onGDTADClick(GdtRewardRaw.this);
            }

            @Override
            public void onVideoComplete() {
                mCall.onGDTReward(GdtRewardRaw.this);
            }

            @Override
            public void onClosed(boolean videoCompleted) {
                mCall.onGDTADClose(GdtRewardRaw.this);
            }
        });
    }
}
