package com.daltedex.smartdialer;

import android.app.IntentService;
import android.content.Intent;
import android.webkit.WebSettings;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Prepares the web view core off the UI thread, then marks it enabled ("x5_core_enabled") so it
 * is not prepared again.
 */
public class LoadingX5CoreService extends IntentService {

    public LoadingX5CoreService() {
        super("LoadingX5CoreService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            WebSettings.getDefaultUserAgent(getApplicationContext());
            PrefUtil.setKey("x5_core_enabled", true);
            TLog.i("LoadingX5CoreService", "web view core ready " + System.currentTimeMillis());
        } catch (Exception e) {
            TLog.e("LoadingX5CoreService", "web view core failed: " + e.getMessage());
        }
    }
}
