package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel code, from the manifest meta-data "CHANNEL_CODE".
 */
public class ChannelCodeUtils {

    public static final String DEFAULT_CHANNEL = "official";
    private static String sChannel;

    public static String getChannelCode(Context context) {
        if (sChannel != null) {
            return sChannel;
        }
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null && bundle.get("CHANNEL_CODE") != null) {
                channel = String.valueOf(bundle.get("CHANNEL_CODE"));
            }
        } catch (Exception e) {
            channel = null;
        }
        sChannel = channel == null ? DEFAULT_CHANNEL : channel;
        return sChannel;
    }
}
