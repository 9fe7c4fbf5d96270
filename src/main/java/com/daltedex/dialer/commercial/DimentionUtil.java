package com.daltedex.dialer.commercial;

import android.util.DisplayMetrics;

import com.daltedex.library.app.AppMaster;

/**
 * Sizes for ad views, in pixels.
 */
public class DimentionUtil {

    private static DisplayMetrics metrics() {
        return AppMaster.applicationContext.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * The screen width.
     */
    public static int getFullWidth() {
        return metrics().widthPixels;
    }
}
