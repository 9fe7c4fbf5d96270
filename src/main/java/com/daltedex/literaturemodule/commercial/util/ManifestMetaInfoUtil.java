/*
 * Reads values from the application's manifest meta-data by key, returning the tu prefix as an int
 * and the other entries as strings. Each getter goes through getInfoFromManifest, which looks up
 * the package's ApplicationInfo with GET_META_DATA on every call and returns the raw Bundle value.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaInfoUtil {
    public static int getTuPrefix(Context context) {
        // The raw value is cast to Integer and unboxed, so a missing key (null) throws
        // NullPointerException and a non-integer value throws ClassCastException.
        return (int) getInfoFromManifest(context, "com.matrix.tu_prefix");
    }

    public static String getStatUsageType(Context context) {
        // String.valueOf turns a missing key into the text "null" rather than null.
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.usage_type"));
    }

    public static String getStatPath(Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.path"));
    }

    public static String getUpdatePackageName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "UpdatePackageName"));
    }

    public static String getEdenActiveCode(Context context) {
        return String.valueOf(getInfoFromManifest(context, "EdenActiveCode"));
    }

    public static String getAdGateVersion(Context context) {
        return String.valueOf(getInfoFromManifest(context, "ad_gate_version"));
    }

    public static String getAdGateAppName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "ad_gate_app_name"));
    }

    private static Object getInfoFromManifest(Context context, String key) {
        try {
            // Only NameNotFoundException is caught and mapped to null; other exceptions reach the
            // caller.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            return bundle.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
