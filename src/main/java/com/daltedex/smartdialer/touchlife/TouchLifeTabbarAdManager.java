package com.daltedex.smartdialer.touchlife;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

/**
 * Asks the server whether the tab bar ad module shows for this version and channel, and keeps
 * the answer in "tabbar_ad_show".
 */
public class TouchLifeTabbarAdManager {

    private static final String EVENT = "tabbar_ad";
    private static TouchLifeTabbarAdManager sInst;

    public static synchronized TouchLifeTabbarAdManager getInst() {
        if (sInst == null) {
            sInst = new TouchLifeTabbarAdManager();
        }
        return sInst;
    }

    /**
     * Blocking; runs on a network thread.
     */
    public void remoteReqAd() {
        try {
            String version = ModelManager.getContext().getPackageManager()
                    .getPackageInfo(ModelManager.getContext().getPackageName(), 0).versionName;
            BaseResponse<FateModuleStatusModel> response = NetHandler.getInst().getAdService()
                    .getAdStatus(version, ChannelCodeUtils.getChannelCode(ModelManager.getContext()), EVENT)
                    .toBlocking().first();
            if (response != null && response.isSuccess() && response.result != null) {
                PrefUtil.setKey("tabbar_ad_show", response.result.show);
            }
        } catch (Exception e) {
            TLog.w("TouchLifeTabbarAdManager", "remoteReqAd failed: " + e.getMessage());
        }
    }
}
