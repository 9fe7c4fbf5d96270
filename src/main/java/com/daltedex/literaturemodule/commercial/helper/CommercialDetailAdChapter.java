/*
 * Loads one book-detail ad through a CommercialAdPresenter and keeps it in mAd for the detail page
 * to read with getAd. The callback given at construction is told through onAdRefresh whether an ad
 * is now held. fetchAD is gated only on ads being switched on. onDestroy tears down the presenter
 * and forgets the held ad.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.literaturemodule.book.detail.IBookDetailAdCallback;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialDetailAdChapter implements IHelper, IAdView {

    public static final String TAG = "CommercialDetailAdChapter";


    private Context mContext;
    private CommercialAdPresenter mChapterAdPresenter;
    private IBookDetailAdCallback mCallback;
    private AD mAd;

    public CommercialDetailAdChapter(Context context, IBookDetailAdCallback callback) {
        this.mContext = context;
        mChapterAdPresenter = new CommercialAdPresenter(mContext.getApplicationContext(), AdsConst.TYPE_CHAPTER_DETAIL_ADS, this, 1);
        mCallback = callback;
    }

    @Override
    public void init(View view) {

    }

    public void fetchAD() {

        TLog.i(TAG, "fetchAD ");
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        mChapterAdPresenter.fetchIfNeeded();
    }

    @Override
    public void onDestroy() {
        if (mChapterAdPresenter != null) {
            mChapterAdPresenter.onDestroy();
            // The ad is forgotten together with the presenter, so getAd returns null afterwards.
            mAd = null;
        }
    }

    @Override
    public void renderAd(final List<AD> ads) {
        TLog.i(TAG, "renderAd ads :" + ads);
        if (ads != null && ads.size() > 0) {
            // An empty delivery keeps the previous ad; after [a] then [], mAd is still a and
            // onAdRefresh(true) is reported both times.
            mAd = ads.get(0);
        }
        if (mCallback != null) {
            mCallback.onAdRefresh(mAd != null);
        }
    }

    /**
     * Returns the last delivered ad, or null before any delivery or after onDestroy.
     */
    public AD getAd() {
        return mAd;
    }
}
