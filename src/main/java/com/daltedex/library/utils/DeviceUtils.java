package com.daltedex.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.library.app.AppMaster;

/**
 * Screen density conversions and device facts.
 */
public class DeviceUtils {

    private static float density() {
        return AppMaster.applicationContext.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(int dpValue) {
        return (int) (dpValue * density() + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / density() + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * "on" (ask pages to save data) unless the device is on Wi-Fi, then "off".
     */
    public static String getNetworkTypeImage(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "off";
        }
        return "on";
    }
}
