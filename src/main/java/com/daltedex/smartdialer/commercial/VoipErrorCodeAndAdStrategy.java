package com.daltedex.smartdialer.commercial;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

/**
 * The out-of-app (OTS) ad time strategy from the server, kept as JSON in "ots_time_config".
 */
public class VoipErrorCodeAndAdStrategy {

    private static VoipErrorCodeAndAdStrategy sInstance;

    public static synchronized VoipErrorCodeAndAdStrategy getInstance() {
        if (sInstance == null) {
            sInstance = new VoipErrorCodeAndAdStrategy();
        }
        return sInstance;
    }

    /**
     * Blocking; runs on a background thread.
     */
    public void loadStrategy() {
        try {
            BaseResponse<JsonObject> response = NetHandler.getInst().getAdService()
                    .getAdDuration(WebSearchLocalAssistant.getAuthToken()).toBlocking().first();
            if (response != null && response.isSuccess() && response.result != null) {
                PrefUtil.setKey("ots_time_config", response.result.toString());
            }
        } catch (Exception e) {
            TLog.w("VoipErrorCodeAndAdStrategy", "loadStrategy failed: " + e.getMessage());
        }
    }
}
