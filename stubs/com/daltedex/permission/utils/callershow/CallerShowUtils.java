// Stand-in for the maker's permission-guide library: CallerShowUtils answers, from the device's
// own permission state, whether the grants a caller-show feature needs are in place. Floating
// window and background show: overlay permission; notification: notification-listener access;
// system settings: write-settings permission; lock screen: full-screen intents; auto boot: the
// boot-completed permission.
package com.daltedex.permission.utils.callershow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.daltedex.permission.adapter.PermissionAdapter;

public final class CallerShowUtils {

    private CallerShowUtils() {
    }

    public static boolean checkFloatingWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean checkNotificationSettingPermission(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    public static boolean checkSysModifyPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.System.canWrite(context);
    }

    public static boolean checkShowInLockScreenPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return isGranted(appContext(), Manifest.permission.USE_FULL_SCREEN_INTENT);
    }

    public static boolean checkAutoBootPermission() {
        return isGranted(appContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED);
    }

    /** Starting screens from the background needs the overlay grant from Android 10 on. */
    public static boolean checkBackShowPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return checkFloatingWindowPermission(appContext());
    }

    public static boolean allPermissionAllow(Context context) {
        return checkFloatingWindowPermission(context)
                && checkNotificationSettingPermission(context)
                && checkSysModifyPermission(context)
                && checkShowInLockScreenPermission()
                && checkAutoBootPermission()
                && checkBackShowPermission();
    }

    private static boolean isGranted(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static Context appContext() {
        return PermissionAdapter.getAdapter().getAppContext();
    }
}
