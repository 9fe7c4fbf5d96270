package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartdialer.TPApplication;

/**
 * The app's general key-value store (SharedPreferences file "dialer_pref"). A getter returns
 * the default when the key is absent or holds another type.
 */
public class PrefUtil {

    private static final String PREF_NAME = "dialer_pref";

    protected static SharedPreferences getPreferences() {
        return TPApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Context getContext() {
        return TPApplication.getAppContext();
    }

    public static boolean containsKey(String key) {
        return getPreferences().contains(key);
    }

    public static void deleteKey(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        try {
            return getPreferences().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getKeyBooleanRes(String key, int defValueRes) {
        return getKeyBoolean(key, getContext().getResources().getBoolean(defValueRes));
    }

    public static int getKeyInt(String key, int defValue) {
        try {
            return getPreferences().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getKeyIntRes(String key, int defValueRes) {
        return getKeyInt(key, getContext().getResources().getInteger(defValueRes));
    }

    public static long getKeyLong(String key, long defValue) {
        try {
            return getPreferences().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static float getKeyFloat(String key, float defValue) {
        try {
            return getPreferences().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getKeyString(String key, String defValue) {
        try {
            return getPreferences().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getKeyStringRes(String key, int defValueRes) {
        return getKeyString(key, getContext().getResources().getString(defValueRes));
    }

    public static void setKey(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public static void setKey(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
