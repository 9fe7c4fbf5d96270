package com.daltedex.smartdialer.operation;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.inappmessage.InAppMessageManager;
import com.daltedex.smartdialer.inappmessage.LocalMessage;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the in-app operation messages (at most every 12 h) and queues them for display.
 */
public class InappOperationManager {

    private static final String KEY_LAST = "inapp_operation_last_update";
    private static final long INTERVAL = 12 * 60 * 60 * 1000L;
    private static final String URL = "/yellowpage_v3/inapp_operation/get?_token=";

    /**
     * Blocking; runs on a background thread.
     */
    public void loopUpdate() {
        long now = System.currentTimeMillis();
        if (now - PrefUtil.getKeyLong(KEY_LAST, 0) < INTERVAL) {
            return;
        }
        String body = NetHandler.getRequest(URL + WebSearchLocalAssistant.getAuthToken());
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONArray messages = json.optJSONObject("result") == null ? null
                    : json.optJSONObject("result").optJSONArray("messages");
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject item = messages.getJSONObject(i);
                    String id = item.optString("id");
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    LocalMessage message = new LocalMessage("inapp_operation_" + id,
                            item.optString("title"), item.optLong("priority", 0));
                    message.mUrl = item.optString("url", null);
                    message.mNeedWrap = item.optBoolean("need_wrap", false);
                    message.mRightIconText = item.optString("button", null);
                    message.mCloseAfterClickRightTtf = !TextUtils.isEmpty(message.mRightIconText);
                    InAppMessageManager.getInstance().addMessage(message);
                }
            }
            PrefUtil.setKey(KEY_LAST, now);
        } catch (Exception e) {
            // a malformed reply is dropped; the next loop fetches again
        }
    }
}
