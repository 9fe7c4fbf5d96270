package com.daltedex.literaturemodule.commercial.util;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;

/**
 * Which ad platform and placement serve the reader's interstitial, from the control server data.
 */
public class InterAdControlServerManager {

    public static class InterInfo {
        public int mPlartformID;
        public String mPlacementID;

        public InterInfo(int plartformID, String placementID) {
            mPlartformID = plartformID;
            mPlacementID = placementID;
        }
    }

    public interface CacheCsDataFinish {
        void CacheCsFinish();
    }

    private static volatile InterAdControlServerManager sInstance;

    public static InterAdControlServerManager getInstance() {
        if (sInstance == null) {
            synchronized (InterAdControlServerManager.class) {
                if (sInstance == null) {
                    sInstance = new InterAdControlServerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The first platform entry of the control data for tu, or null while there is none.
     */
    public InterInfo getInterAdCSInfo(int tu) {
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(tu, -1);
        if (data == null || data.dataId == null) {
            return null;
        }
        for (ControlServerData.DataId id : data.dataId) {
            if (id != null) {
                return new InterInfo(id.adPlatformId, id.placementId);
            }
        }
        return null;
    }

    /**
     * Loads the interstitial control data from the network, then tells finish on the main thread.
     */
    public void startCacheData(final CacheCsDataFinish finish) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConst.TYPE_READ_INTERACTION_ADS_NEW,
                        new int[]{107, 118});
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finish != null) {
                            finish.CacheCsFinish();
                        }
                    }
                });
            }
        }).start();
    }
}
