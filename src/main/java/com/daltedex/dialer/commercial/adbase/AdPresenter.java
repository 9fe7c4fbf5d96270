package com.daltedex.dialer.commercial.adbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.vip.VIP;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.tools.SSPStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches the ads of one ad unit (tu): the control server's answer for the unit (fetched first
 * when none is cached) names the platforms to ask, in order; the first that fills wins. The view
 * hears once per fetch, with the ads or an empty list. A VIP user whose plan hides the unit's ads
 * gets an empty list.
 */
public class AdPresenter {

    /**
     * Shows the fetched ads.
     */
    public interface IView {
        void render(List<AD> ads);
    }

    private static final int[] PLATFORMS = {107, 118, 101};
    private static final int PLATFORM_NAGA = 118;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private IView mView;
    private final int mTu;
    private final int mCount;
    private boolean mFetching;
    private int mExpid;

    public AdPresenter(Context context, IView view, int tu, int count) {
        mContext = context;
        mView = view;
        mTu = tu;
        mCount = count;
    }

    public int getTu() {
        return mTu;
    }

    /**
     * Starts a fetch unless one is running.
     */
    public void fetchIfNeeded() {
        if (mFetching || mView == null) {
            return;
        }
        if (!VIP.isNeedAD(mTu)) {
            deliver(Collections.<AD>emptyList());
            return;
        }
        mFetching = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(mTu, -1);
                if (data == null) {
                    CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(mTu, PLATFORMS);
                    data = CommercialDataManagerImpl.getInst().getControlServerData(mTu, -1);
                }
                final List<ControlServerData.DataId> ids = new ArrayList<>();
                if (data != null && data.dataId != null) {
                    mExpid = data.expid;
                    for (ControlServerData.DataId id : data.dataId) {
                        if (id != null) {
                            ids.add(id);
                        }
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request(ids, 0);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private void request(final List<ControlServerData.DataId> ids, final int index) {
        if (mView == null) {
            mFetching = false;
            return;
        }
        if (index >= ids.size()) {
            deliver(Collections.<AD>emptyList());
            return;
        }
        final ControlServerData.DataId id = ids.get(index);
        String placement = id.placementId;
        if (id.adPlatformId == PLATFORM_NAGA) {
            placement = new NagaAdReqEntity(id.placementId, id.liids, mTu, "").toJsonString();
        }
        SSPStat.getInst().request(id.adPlatformId, mTu, mCount, placement);
        Platforms.obtain(id.adPlatformId).requestAds(mContext, mTu, placement, toStyle(id.style), mCount,
                new Platform.AdRequestListener() {
                    @Override
                    public void onAdLoaded(List<AD> ads) {
                        if (ads == null || ads.isEmpty()) {
                            request(ids, index + 1);
                            return;
                        }
                        SSPStat.getInst().filled(id.adPlatformId, mTu, ads.size());
                        deliver(ads);
                    }
                });
    }

    private void deliver(List<AD> ads) {
        mFetching = false;
        if (mView != null) {
            mView.render(ads);
        }
    }

    /**
     * The platform style of a control-server style text; native when unknown.
     */
    static int toStyle(String style) {
        if (TextUtils.isEmpty(style)) {
            return Platform.STYLE_NATIVE;
        }
        switch (style) {
            case "1":
            case "native_video":
                return Platform.STYLE_NATIVE_VIDEO;
            case "2":
            case "reward_video":
                return Platform.STYLE_REWARD_VIDEO;
            case "3":
            case "full_screen_video":
                return Platform.STYLE_FULL_SCREEN_VIDEO;
            case "4":
            case "interstitial":
                return Platform.STYLE_INTERSTITIAL;
            default:
                return Platform.STYLE_NATIVE;
        }
    }

    /**
     * The ad is on screen: the platform and the stats are told.
     */
    public void onNativeExposed(View view, AD ad) {
        if (ad == null) {
            return;
        }
        ad.onExposed(view);
        SSPStat.getInst().ed(ad.getPlatform(), mTu, 0, mExpid, ad.getTitle(), ad.getDesc(),
                String.valueOf(ad.getType()), "", ad.getImageUrl(), "");
    }

    public void onNativeClicked(View view, AD ad) {
        if (ad == null) {
            return;
        }
        SSPStat.getInst().click(ad.getPlatform(), mTu, 0);
    }

    /**
     * Drops the view and context; a fetch still running delivers to nobody.
     */
    public void destroy() {
        mView = null;
        mContext = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
