package com.daltedex.smartdialer.utils;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Logs the key lifecycle events of a screen.
 */
public class CustomLogUtil {

    public static void keyEventLog(Activity activity, String event) {
        TLog.i("KeyEvent", (activity == null ? "null" : activity.getClass().getSimpleName() + "@"
                + Integer.toHexString(activity.hashCode())) + " " + event);
    }
}
