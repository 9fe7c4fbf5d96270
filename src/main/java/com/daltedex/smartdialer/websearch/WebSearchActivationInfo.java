package com.daltedex.smartdialer.websearch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The install facts a web page may read: app version, channel, system and device.
 */
public class WebSearchActivationInfo {

    public static String getJSON() {
        Context context = ModelManager.getContext();
        JSONObject json = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("app_name", context.getPackageName());
            json.put("app_version", info.versionName);
            json.put("version_code", info.versionCode);
            json.put("channel_code", ChannelCodeUtils.getChannelCode(context));
            json.put("os_name", "Android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("locale", context.getResources().getConfiguration().locale.toString());
            json.put("auth_token", WebSearchLocalAssistant.getAuthToken());
        } catch (JSONException | android.content.pm.PackageManager.NameNotFoundException e) {
            // the facts gathered so far are returned
        }
        return json.toString();
    }
}
