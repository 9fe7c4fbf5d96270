package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Facts about the running system: ROM (MIUI and its version), OS name, emulator.
 */
public class OSUtil {

    public interface IDisableEmulatorCallback {
        void onExit();
    }

    private static String sMiuiVersion;

    /**
     * The MIUI version name ("V6", "V8" ...) from the system property ro.miui.ui.version.name, or
     * "" when this is not MIUI.
     */
    private static synchronized String getMiuiVersion() {
        if (sMiuiVersion == null) {
            sMiuiVersion = getSystemProperty("ro.miui.ui.version.name");
        }
        return sMiuiVersion;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersion()) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiuiV6() {
        return "V6".equalsIgnoreCase(getMiuiVersion());
    }

    public static boolean isMiuiV7() {
        return "V7".equalsIgnoreCase(getMiuiVersion());
    }

    public static boolean isMiuiV8() {
        return "V8".equalsIgnoreCase(getMiuiVersion());
    }

    /**
     * "miui" on MIUI, else the manufacturer in lower case; "android" when unknown.
     */
    public static String getOSName() {
        if (isMiui()) {
            return "miui";
        }
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return "android";
        }
        return Build.MANUFACTURER.toLowerCase();
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * The app does not run on an emulator: there it tells the user and asks the screen to exit.
     */
    public static void disableEmulator(Activity activity, IDisableEmulatorCallback callback) {
        if (activity == null || !isEmulator()) {
            return;
        }
        Toast.makeText(activity, "不支持在模拟器上运行", Toast.LENGTH_LONG).show();
        if (callback != null) {
            callback.onExit();
        }
    }
}
