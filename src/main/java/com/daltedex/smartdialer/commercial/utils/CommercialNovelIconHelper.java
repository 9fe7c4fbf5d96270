package com.daltedex.smartdialer.commercial.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.ads.AdsUtils;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.tools.SSPStat;

/**
 * The small ad icon on the main screen: the in-app ad unit's first candidate, shown in the
 * given view while it lasts.
 */
public class CommercialNovelIconHelper {

    private static final int TU = AdsConstant.TYPE_IN_APP_ADS;

    private Activity mActivity;
    private ViewGroup mContainer;
    private volatile boolean mDestroyed;

    public CommercialNovelIconHelper(Activity activity, View container) {
        mActivity = activity;
        mContainer = container instanceof ViewGroup ? (ViewGroup) container : null;
    }

    public void fetchAd() {
        if (mContainer == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(TU,
                        new int[]{AdsConstant.PLATFORM_ID_DAVINCI, AdsConstant.PLATFORM_ID_TENCENT});
                final ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(TU, -1);
                if (data == null || data.dataId == null || data.dataId.isEmpty() || data.dataId.get(0) == null) {
                    return;
                }
                final ControlServerData.DataId id = data.dataId.get(0);
                final Activity activity = mActivity;
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(id.adPlatformId, id.placementId);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private void show(final int platform, final String placement) {
        if (mDestroyed || mContainer == null) {
            return;
        }
        SSPStat.getInst().request(platform, TU, 1, placement);
        mContainer.setVisibility(View.VISIBLE);
        AdsUtils.splash(mActivity, mContainer, platform, placement, new ADListener() {
            @Override
            public void onADPresent() {
                SSPStat.getInst().ed(platform, TU, 0, 0, "icon", "icon", "icon", "", "", "");
            }

            @Override
            public void onADClicked() {
                SSPStat.getInst().click(platform, TU, 0);
            }

            @Override
            public void onADDismissed() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    mContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADError(String message) {
            }

            @Override
            public void onADTimeOver() {
            }

            @Override
            public void onADReady() {
                SSPStat.getInst().filled(platform, TU, 1);
            }
        });
    }

    public void onDestroy() {
        mDestroyed = true;
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        mContainer = null;
        mActivity = null;
    }
}
