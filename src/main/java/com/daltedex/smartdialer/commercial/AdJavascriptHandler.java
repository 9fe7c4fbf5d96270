/*
 * Exposes methods to JavaScript in a WebView so page scripts can report ad impressions and clicks,
 * hand over ad JSON, log statistics and close dial-pad or startup ads. Because the methods are
 * annotated @JavascriptInterface, the platform runs them on a background thread, not the UI
 * thread. Closing works by sending an empty Message to one of two static Handlers shared by all
 * instances, so those Handlers must be assigned elsewhere before a close call has any effect.
 */
package com.daltedex.smartdialer.commercial;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;

public class AdJavascriptHandler {

    /**
     * Static, so one assignment serves every instance; while it is null, closeDialCommercial does
     * nothing, and mStartupHandler behaves the same way for closeStartupCommercial.
     */
    public static Handler mPhonePadHandler;

    public static Handler mStartupHandler;

    /**
     * All three arguments are ignored, and the object keeps no per-instance state.
     */
    public AdJavascriptHandler(Activity context, WebView webView, boolean showLoading) {
    }


    @JavascriptInterface
    public void onAdShown(int placement, int source) {
        ControlServerData controlServerData = CommercialDataManagerImpl.getInst().getControlServerData(placement, -1);
        // Falls back to 0 when there is no control data for the placement.
        int expid = controlServerData == null ? 0 : controlServerData.expid;
        SSPStat.getInst().ed(1, placement, source, expid, "", "", "", "", "", "");
    }

    @JavascriptInterface
    public void onAdClicked(int placement, int source) {
        SSPStat.getInst().click(1, placement, source);
    }

    @JavascriptInterface
    public void closeDialCommercial() {
        if (mPhonePadHandler != null) {
            Message msg = Message.obtain();
            // The Message carries no what, arg or object, so the receiving Handler can treat it
            // only as a bare signal.
            mPhonePadHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void closeStartupCommercial() {
        if (mStartupHandler != null) {
            Message msg = Message.obtain();
            mStartupHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void deliverAdJsonString(int placement, String jsonStr) {

        // TextUtils.isEmpty is true for both null and "", so only non-empty JSON reaches
        // initAdStatistics.
        if (TextUtils.isEmpty(jsonStr)) {
            // Nothing is done on the UI thread when no ad JSON arrives.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                }
            });

        } else {
            CommercialDataManagerImpl dataManager = CommercialDataManagerImpl.getInst();
            dataManager.initAdStatistics(placement, jsonStr);
        }
    }


    @JavascriptInterface
    public void multiMediaRecordCustomEvent(String key, String value) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event_multi_media_temp_path_key", key);
            map.put("event_multi_media_temp_path_value", value);
            StatRecorder.recordCustomEvent("event_multi_media_temp_path", map);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void recordEdUrl(String edUrl) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("prefetch_send_edurl", edUrl);
            StatRecorder.record("path_prefetch_ads", map);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void retryEdUrl(String edUrl) {
        // Runs before and outside the try block, so an exception here skips the statistic and
        // reaches the JavaScript caller.
        PrefetchCommercialManager.getInstance().requestEdUrl(edUrl);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("prefetch_send_edurl", edUrl);
            StatRecorder.recordCustomEvent("event_retry_ed_url", map);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }
}
