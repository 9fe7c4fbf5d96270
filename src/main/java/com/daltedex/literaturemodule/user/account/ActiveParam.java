/*
 * Builds the device and app description sent for activation, serialized by Gson under the names in
 * the SerializedName annotations. newInstance fills app constants, OS and locale data, display
 * metrics, network and telephony values, then derives identifier from them. genIdentifier joins
 * the first two non-empty values among IMEI, MAC address and Android id, falls back to the random
 * UUID, and stores the result in SPUtil. Later calls return the stored value, so identifier stays
 * the same across instances while the preference is kept.
 */
package com.daltedex.literaturemodule.user.account;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daltedex.library.app.AppMaster;
import com.daltedex.library.utils.NetUtil;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.global.log.Log;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.UUID;

/**
 * "app_name"
 * "app_version"
 * "activate_type"
 * "os_name"
 * "os_version"
 * "channel_code"
 * "locale"
 * "manufacturer"
 * "api_level"
 * "timestamp"（long）
 */

public class ActiveParam {

    private static final String TAG = "ActiveParam";

    /**
     * 应用名字
     */
    @SerializedName("app_name")
    public String appName;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("activate_type")
    public String activateType;
    @SerializedName("os_name")
    public String osName;
    @SerializedName("os_version")
    public String osVersion;
    /**
     * newInstance copies the OS release string here, so it equals osVersion.
     */
    @SerializedName("device_info")
    public String deviceInfo;
    @SerializedName("android_id")
    public String androidId;
    @SerializedName("channel_code")
    public String channelCode;
    @SerializedName("imei")
    public String imei;
    @SerializedName("simid")
    public String simid;
    @SerializedName("mnc")
    public String mnc;
    @SerializedName("locale")
    public String locale;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("api_level")
    public int apiLevel;
    @SerializedName("wifi")
    public boolean wifi;
    @SerializedName("timestamp")
    public long timestamp;
    /**
     * Written by newInstance as width*height in pixels, for example 1080*2340.
     */
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("dpi")
    public int dpi;
    /**
     * Diagonal size in inches as a string with two decimals; see newInstance.
     */
    @SerializedName("physical_size")
    public String physicalSize;
    /**
     * newInstance does not set this field, so it stays null unless a caller assigns it.
     */
    @SerializedName("recommend_channel")
    public String recommendChannel;
    @SerializedName("product_category")
    public String productCategory;
    //是否系统应用（false 表示用户手动安装）
    @SerializedName("sys_app")
    public boolean sysApp;
    /**
     *  由 imei、MAC 地址、android id 中前两个可用值拼接而成；都不可用时使用随机 UUID。
     */
    @SerializedName("identifier")
    public String identifier;
    /**
     * A fresh random UUID on every newInstance call; genIdentifier also uses it as the identifier
     * fallback.
     */
    @SerializedName("random_uuid")
    public String randomUuid;


    /**
     * 生成设备标识符，优先使用已保存的值，生成后保存
     * @return
     */
    private static String genIdentifier(String androidId, String randomUUID, String imei) {
        // A stored identifier always wins, so the sources read below only matter on the first
        // successful call.
        String identifier = SPUtil.Companion.getInst().getString("DEVICE_IDENTIFIER");
        Log.INSTANCE.i(TAG, "genIdentifier 1 : identifier=" + identifier);
        if (!TextUtils.isEmpty(identifier)) {
            return identifier;
        }
        String result = identifier;
        // Slot order sets the priority: IMEI first, then MAC address, then Android id.
        String[] arr = new String[3];
        arr[0] = "";
        try {
            arr[0] = imei;
        } catch (Exception e) {
            Log.INSTANCE.e(TAG, "genIdentifier : error !!! no permission");
        }
        arr[1] = getMACAddress();
        Log.INSTANCE.i(TAG, "genIdentifier : macAddr=" + arr[1]);
        arr[2] = androidId;

        // Joins the first two non-empty values, each trimmed, with "##". With no IMEI, MAC "aa:bb"
        // and Android id "1234" the result is "aa:bb##1234"; with IMEI "86" as well it is
        // "86##aa:bb", and the Android id is left out.
        int count = 0;
        for (int i = 0; i < arr.length; i ++) {
            if(arr[i] != null && arr[i].length() > 0) {
                if (count > 0) {
                    result += ("##" + arr[i].trim());
                } else {
                    result = arr[i].trim();
                }
                count++;
            }
            // Caps the identifier at two parts.
            if (count >= 2) {
                break;
            }
        }
        // A non-empty joined value replaces the random UUID, so the UUID is returned only when no
        // source yielded a value.
        if (result.length() != 0) {
            randomUUID = result;
        }
        Log.INSTANCE.i(TAG, "genIdentifier 2 : identifier=" + randomUUID);
        // Saved only when non-empty; once saved, the early return above skips all of this on later
        // calls.
        if (!TextUtils.isEmpty(randomUUID)) {
            SPUtil.Companion.getInst().putString("DEVICE_IDENTIFIER", randomUUID);
        }
        return randomUUID;
    }

    /**
     * Returns null when there is no WifiManager or the connection info is missing or cannot be
     * read; otherwise returns whatever WifiInfo.getMacAddress gives.
     */
    private static String getMACAddress() {
        String result = null;
        WifiManager wifiManager = (WifiManager) AppMaster.applicationContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            Log.INSTANCE.e(TAG, "getMACAddress error, no permission");
        }
        if (wifiInfo == null) {
            return null;
        }

        result = wifiInfo.getMacAddress();
        return result;
    }

    /**
     * Builds a new instance on each call with the current time as timestamp. Each risky lookup has
     * its own try block, so one failure leaves only that field at its default (false or null) and
     * the rest of the fields are still filled.
     */
    public static ActiveParam newInstance() {
        ActiveParam activeParam = new ActiveParam();
        activeParam.appName = "com.fairy.novel.android";
        activeParam.appVersion = String.valueOf(1045);
        activeParam.activateType = "new";
        activeParam.osName = "android";
        activeParam.osVersion = Build.VERSION.RELEASE;
        activeParam.deviceInfo = activeParam.osVersion;
        activeParam.channelCode = "client_test";
        // Language and country joined with a dash, such as "en-US"; if the locale has no country
        // the result ends with the dash, as in "en-".
        activeParam.locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        activeParam.manufacturer = Build.MANUFACTURER;
        activeParam.apiLevel = Build.VERSION.SDK_INT;
        // If the connectivity check throws, wifi keeps its default of false.
        try {
            activeParam.wifi = NetUtil.Companion.isConnectedWifi();
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : newInstance", TAG));
        }
        activeParam.timestamp = System.currentTimeMillis();
        activeParam.productCategory = "literature";
        activeParam.sysApp = false;

        activeParam.randomUuid = UUID.randomUUID().toString();
        activeParam.androidId = Settings.Secure.getString(
                AppMaster.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        //device density and resolution
        activeParam.dpi = AppMaster.applicationContext.getResources().getDisplayMetrics().densityDpi;
        // Resolution comes from the application resources' metrics, while physicalSize below uses
        // the default display's metrics.
        DisplayMetrics displayMetrics = AppMaster.applicationContext.getResources().getDisplayMetrics();
        activeParam.resolution = String.format("%s*%s", displayMetrics.widthPixels, displayMetrics.heightPixels);
        //device inch
        WindowManager windowManage = (WindowManager) AppMaster.applicationContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManage != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManage.getDefaultDisplay().getMetrics(dm);
            // Diagonal in pixels divided by 160 times density gives inches. For 1080x1920 at
            // density 3.0: sqrt(1080² + 1920²) ≈ 2202.9, and 2202.9 / 480 ≈ 4.59. String.format
            // uses the default locale, so the decimal separator follows it.
            double x = Math.sqrt(dm.heightPixels * dm.heightPixels + dm.widthPixels * dm.widthPixels);
            activeParam.physicalSize = String.format("%.2f", x / (160 * dm.density));
        }
        // Any exception here, including a missing manager or no permission, leaves imei, simid and
        // mnc null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppMaster.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            activeParam.imei = telephonyManager.getDeviceId();
            activeParam.simid = telephonyManager.getSimSerialNumber();
            activeParam.mnc = telephonyManager.getSimOperator();
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : newInstance", TAG));
        }

        // Must run after androidId and imei are set, because genIdentifier reads them; if it
        // throws, identifier stays null.
        try {
           activeParam.identifier = genIdentifier(activeParam.androidId, activeParam.randomUuid, activeParam.imei);
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : newInstance", TAG));
        }
        // Logs every collected field through toString.
        Log.INSTANCE.d(TAG, "newInstance : param=" + activeParam);
        return activeParam;
    }

    @Override
    public String toString() {
        return "ActiveParam{" +
                "appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", activateType='" + activateType + '\'' +
                ", osName='" + osName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", androidId='" + androidId + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", imei='" + imei + '\'' +
                ", simid='" + simid + '\'' +
                ", mnc='" + mnc + '\'' +
                ", locale='" + locale + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", apiLevel=" + apiLevel +
                ", wifi=" + wifi +
                ", timestamp=" + timestamp +
                ", resolution='" + resolution + '\'' +
                ", dpi=" + dpi +
                ", physicalSize='" + physicalSize + '\'' +
                ", recommendChannel='" + recommendChannel + '\'' +
                ", productCategory='" + productCategory + '\'' +
                ", sysApp=" + sysApp +
                ", identifier='" + identifier + '\'' +
                ", randomUuid='" + randomUuid + '\'' +
                '}';
    }
}
