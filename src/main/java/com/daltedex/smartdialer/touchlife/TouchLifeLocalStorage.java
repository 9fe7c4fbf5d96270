package com.daltedex.smartdialer.touchlife;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local store of the service (touch life) data: notices fetched from the server.
 */
public class TouchLifeLocalStorage {

    private static final String NAME = "touchlife_local_storage";
    private static SharedPreferences sPrefs;

    public static synchronized boolean isInit() {
        return sPrefs != null;
    }

    public static synchronized void init(Context context) {
        if (sPrefs == null && context != null) {
            sPrefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    static synchronized void putString(String key, String value) {
        if (sPrefs != null) {
            sPrefs.edit().putString(key, value).apply();
        }
    }
}
