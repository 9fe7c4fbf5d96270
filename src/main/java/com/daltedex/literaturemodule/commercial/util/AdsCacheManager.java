package com.daltedex.literaturemodule.commercial.util;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetched ads kept per ad type (tu) until they are shown.
 */
public class AdsCacheManager {

    private static final String TAG = "Liter.AD.AdsCacheManager";

    public interface CacheAdIsEmpty {
        /** The last cached ad was handed out: time to fetch more. */
        void needToFetchAd();
    }

    public interface CacheAdState {
        void cacheIsFinished();
    }

    private static volatile AdsCacheManager sInstance;

    private final HashMap<Integer, List<AD>> mCache = new HashMap<>();
    private final HashMap<Integer, CacheHelper> mHelpers = new HashMap<>();

    public static AdsCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (AdsCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new AdsCacheManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void putCacheAD(int type, List<AD> ads) {
        List<AD> list = mCache.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mCache.put(type, list);
        }
        if (ads != null) {
            for (AD ad : ads) {
                if (ad != null && !list.contains(ad)) {
                    list.add(ad);
                }
            }
        }
        TLog.i(TAG, "putCacheAD type : " + type + ", size : " + list.size());
    }

    /**
     * Takes the oldest cached ad of this type out of the cache, or null when there is none.
     */
    public synchronized AD getCacheAD(int type) {
        List<AD> list = mCache.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    /**
     * Like getCacheAD, so an ad is shown once; when the cache runs empty the caller is asked to
     * fetch more.
     */
    public AD getCacheADNoRepeat(int type, CacheAdIsEmpty callback) {
        AD ad;
        boolean empty;
        synchronized (this) {
            ad = getCacheAD(type);
            List<AD> list = mCache.get(type);
            empty = ad != null && (list == null || list.isEmpty());
        }
        if (empty && callback != null) {
            callback.needToFetchAd();
        }
        return ad;
    }

    /**
     * The cached ads of this type, left in the cache (the shelf shows them in place).
     */
    public synchronized List<AD> getCacheADList(int type) {
        List<AD> list = mCache.get(type);
        return list == null ? new ArrayList<AD>() : new ArrayList<>(list);
    }

    public synchronized void removeCache(int type) {
        mCache.remove(type);
        CacheHelper helper = mHelpers.remove(type);
        if (helper != null) {
            helper.onDestroy();
        }
    }

    /**
     * Fetches count ads of this type; they replace the cached ones and state hears when they came.
     */
    public void startCache(Context context, int type, int count, CacheAdState state) {
        if (context == null || !AdsGateUtil.isAdOpen()) {
            return;
        }
        CacheHelper helper;
        synchronized (this) {
            helper = mHelpers.get(type);
            if (helper != null) {
                helper.onDestroy();
            }
            helper = new CacheHelper(context, type, count, state);
            mHelpers.put(type, helper);
        }
        helper.fetch();
    }

    private class CacheHelper implements IHelper, IAdView {
        private final int mType;
        private final CacheAdState mState;
        private final CommercialAdPresenter mPresenter;

        CacheHelper(Context context, int type, int count, CacheAdState state) {
            mType = type;
            mState = state;
            mPresenter = new CommercialAdPresenter(context.getApplicationContext(), type, this, count);
        }

        void fetch() {
            mPresenter.fetchIfNeeded();
        }

        @Override
        public void init(View view) {
        }

        @Override
        public void onDestroy() {
            mPresenter.onDestroy();
        }

        @Override
        public void renderAd(List<AD> ads) {
            TLog.i(TAG, "startCache renderAd type : " + mType + ", ads : " + ads);
            if (!CommercialUtil.isEmpty(ads)) {
                synchronized (AdsCacheManager.this) {
                    mCache.remove(mType);
                    putCacheAD(mType, ads);
                }
            }
            if (mState != null) {
                mState.cacheIsFinished();
            }
        }
    }
}
