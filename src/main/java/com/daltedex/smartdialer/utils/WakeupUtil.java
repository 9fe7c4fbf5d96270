package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.ad.DeepLinkModel;
import com.daltedex.smartdialer.retrofit.model.ad.DeepLinkResult;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.Gson;


/**
 * Fetches the deep links the app may wake, each with its daily hour window, and keeps them.
 */
public class WakeupUtil {

    private static final String TAG = "WakeupUtil";
    private static final String KEY_DATA = "wakeup_deeplink_data";
    private static final String KEY_TIME = "wakeup_deeplink_fetch_time";
    private static final long FETCH_INTERVAL = 6 * 60 * 60 * 1000L;

    public static void fetchNetwork() {
        fetchNetwork(false);
    }

    /**
     * Blocking; runs on the caller's (background) thread. Without force it fetches at most once
     * per 6 h.
     */
    public static void fetchNetwork(boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - PrefUtil.getKeyLong(KEY_TIME, 0) < FETCH_INTERVAL) {
            return;
        }
        try {
            BaseResponse<DeepLinkResult> response = NetHandler.getInst().getWakeupService()
                    .queryDeepLink(WebSearchLocalAssistant.getAuthToken())
                    .toBlocking().first();
            if (response == null || !response.isSuccess() || response.result == null) {
                return;
            }
            DeepLinkResult result = response.result;
            if (result.models != null) {
                for (DeepLinkModel model : result.models) {
                    model.convertEffectTime();
                }
            }
            PrefUtil.setKey(KEY_DATA, new Gson().toJson(result));
            PrefUtil.setKey(KEY_TIME, now);
        } catch (Exception e) {
            TLog.e(TAG, "fetch deeplink failed: " + e.getMessage());
        }
    }
}
