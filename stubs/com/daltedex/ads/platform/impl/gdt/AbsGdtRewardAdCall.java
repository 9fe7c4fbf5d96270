// Stand-in for the maker's ad library: the events of a Tencent (GDT) reward video (GdtRewardRaw):
// cached, shown, exposed, clicked, reward earned, closed, or an error. The base methods log.
package com.daltedex.ads.platform.impl.gdt;

import android.util.Log;

import com.qq.e.comm.util.AdError;

public abstract class AbsGdtRewardAdCall {

    private static final String TAG = "GdtRewardAdCall";

    public void onGDTVideoCached(GdtRewardRaw adRaw) {
        Log.d(TAG, "video cached");
    }

    public void onGDTADShow(GdtRewardRaw adRaw) {
        Log.d(TAG, "shown");
    }

    public void onGDTADExpose(GdtRewardRaw adRaw) {
        Log.d(TAG, "exposed");
    }

    public void onGDTADClick(GdtRewardRaw adRaw) {
        Log.d(TAG, "clicked");
    }

    public void onGDTReward(GdtRewardRaw adRaw) {
        Log.d(TAG, "reward");
    }

    public void onGDTADClose(GdtRewardRaw adRaw) {
        Log.d(TAG, "closed");
    }

    public void onGDTError(GdtRewardRaw adRaw, AdError adError) {
        Log.w(TAG, "error " + adError.getErrorCode() + ": " + adError.getErrorMsg());
    }
}
