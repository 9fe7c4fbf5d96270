package com.daltedex.smartdialer.utils;

import android.content.res.Resources;

/**
 * dp to px with the system display metrics.
 */
public class DimentionUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
