package com.daltedex.smartdialer.commercial.interstitial;

import android.app.Activity;

/**
 * The main screen's interstitial ad: holds how many opportunities to skip before one shows.
 */
public class InterstitialPresenter {

    private final Activity mActivity;
    private int mDelay;

    public InterstitialPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }
}
