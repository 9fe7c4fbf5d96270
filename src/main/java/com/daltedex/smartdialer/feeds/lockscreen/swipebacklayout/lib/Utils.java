package com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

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
            } catch (NoSuchMethodError e) {
                convertToTranslucentByReflection(activity);
            } catch (Throwable t) {
                // the theme does not allow it; the slide still works
            }
        }
    }

    private static void convertToTranslucentByReflection(Activity activity) {
        try {
            Class<?> listenerClass = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = c;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    listenerClass, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable t) {
            // the theme does not allow it; the slide still works
        }
    }
}
