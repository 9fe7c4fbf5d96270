package com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers for the swipe back.
 */
public class Utils {

    /**
     * Makes the window translucent, so the screen below shows while the content slides out.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.setTranslucent(true);
            } catch (Throwable t) {
                // the theme does not allow it; the slide still works
            }
        }
    }
}
