package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId, int duration) {
        Toast.makeText(context.getApplicationContext(), resId, duration).show();
    }
}
