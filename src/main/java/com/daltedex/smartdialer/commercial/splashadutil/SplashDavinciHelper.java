package com.daltedex.smartdialer.commercial.splashadutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.literature.startup.SplashADViewHolder;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.WebCommercialView;
import com.daltedex.smartdialer.tools.SSPStat;

/**
 * A splash from the app's own ad platform (template ad): the local template of the unit shown in
 * the splash view for a fixed time.
 */
public class SplashDavinciHelper {

    private static final long SHOW_TIME = 5000L;

    private final Activity mActivity;
    private final int mTu;
    private final View mSplashView;
    private final SplashADViewHolder.IADListener mListener;

    public SplashDavinciHelper(Activity activity, int tu, View splashView, SplashADViewHolder.IADListener listener) {
        mActivity = activity;
        mTu = tu;
        mSplashView = splashView;
        mListener = listener;
    }

    public void fetchAd() {
        String path = CommercialDataManagerImpl.getInst().getLocalAdsPath(mTu, AdsConstant.PLATFORM_ID_DAVINCI);
        ViewGroup stub = mSplashView instanceof ViewGroup ? (ViewGroup) mSplashView : null;
        if (TextUtils.isEmpty(path) || stub == null || mActivity == null) {
            if (mListener != null) {
                mListener.onADError("no template ad for " + mTu);
            }
            return;
        }
        SSPStat.getInst().request(AdsConstant.PLATFORM_ID_DAVINCI, mTu, 1, path);
        WebCommercialView view = new WebCommercialView(mActivity);
        stub.addView(view, 0, new ViewGroup.LayoutParams(-1, -1));
        view.show(path, null);
        SSPStat.getInst().ed(AdsConstant.PLATFORM_ID_DAVINCI, mTu, 0, 0, "splash", "splash", "splash", "", "", "");
        if (mListener != null) {
            mListener.onSplashADshow();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADTimeOver();
                }
            }
        }, SHOW_TIME);
    }
}
