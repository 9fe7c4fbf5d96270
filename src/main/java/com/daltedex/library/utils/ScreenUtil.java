package com.daltedex.library.utils;

import android.util.DisplayMetrics;

import com.daltedex.library.app.AppMaster;

/**
 * Screen size of the device, in pixels.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return AppMaster.applicationContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
