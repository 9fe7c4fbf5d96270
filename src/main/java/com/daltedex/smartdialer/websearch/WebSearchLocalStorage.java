package com.daltedex.smartdialer.websearch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of the web pages (the page side's localStorage for native values such as the
 * location).
 */
public class WebSearchLocalStorage {

    private final SharedPreferences mPrefs;

    public WebSearchLocalStorage(Context context) {
        mPrefs = context.getSharedPreferences("websearch_local_storage", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return mPrefs.getString(key, null);
    }
}
