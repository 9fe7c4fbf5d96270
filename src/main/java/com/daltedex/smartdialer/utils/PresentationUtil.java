package com.daltedex.smartdialer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.inappmessage.PresentationClient;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.tools.AppUpdaterNew;
import com.daltedex.smartdialer.widget.TDialog;

import java.io.File;

/**
 * Carries out the actions of the presentation (notice) service.
 */
public class PresentationUtil {

    private static final String KEY_APK_URL_PREFIX = "presentation_apk_url_";

    /**
     * Opens the installer on the package downloaded earlier by downloadApk.
     */
    public static void installApp(Context context, String packageName) {
        String url = PrefUtil.getKeyString(KEY_APK_URL_PREFIX + packageName, null);
        if (url == null) {
            return;
        }
        if (!DownloadManager.isInitialized()) {
            DownloadManager.init(context);
        }
        File apk = DownloadManager.getInstance().getDownloadedFile(url);
        if (apk != null) {
            DownloadManager.getInstance().install(apk);
        }
    }

    /**
     * Sets a preference. With override false an existing value is kept.
     */
    public static void changeSetting(String key, boolean value, boolean override) {
        if (override || !PrefUtil.containsKey(key)) {
            PrefUtil.setKey(key, value);
        }
    }

    public static void changeSetting(String key, int value, boolean override) {
        if (override || !PrefUtil.containsKey(key)) {
            PrefUtil.setKey(key, value);
        }
    }

    public static void changeSetting(String key, long value, boolean override) {
        if (override || !PrefUtil.containsKey(key)) {
            PrefUtil.setKey(key, value);
        }
    }

    public static void changeSetting(String key, String value, boolean override) {
        if (override || !PrefUtil.containsKey(key)) {
            PrefUtil.setKey(key, value);
        }
    }

    /**
     * Downloads another app's package; installApp opens it afterwards.
     */
    public static void downloadApk(Context context, int source, String url, String packageName, String title,
                                   boolean nonWifiReminder) {
        PrefUtil.setKey(KEY_APK_URL_PREFIX + packageName, url);
        if (!DownloadManager.isInitialized()) {
            DownloadManager.init(context);
        }
        DownloadManager.getInstance().downloadWebViewApk(url, false, title, nonWifiReminder, false, false,
                "presentation_" + source, null);
    }

    /**
     * Starts an app's activity (by class, or its launcher entry), with an action and data.
     */
    public static boolean launchApp(Context context, String packageName, String className, String action, String data) {
        Intent intent;
        if (!TextUtils.isEmpty(className)) {
            intent = new Intent();
            intent.setClassName(packageName, className);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * Opens url in the app's web page, or in the outside browser when inApp is false.
     */
    public static boolean openUrl(Context context, String url, String title, boolean inApp) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = inApp ? IntentUtil.viewLinkInOurWebPage(url, title, true, false, false)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends a broadcast with an action, to a package when given, with one string extra.
     */
    public static boolean sendBroadcast(String action, String packageName, String extraKey, String extraValue) {
        Context context = ModelManager.getContext();
        if (context == null || TextUtils.isEmpty(action)) {
            return false;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (!TextUtils.isEmpty(extraKey)) {
            intent.putExtra(extraKey, extraValue);
        }
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * The update dialog of a notice: "update" downloads the package stored under update_apk_url;
     * a forced update cannot be dismissed otherwise. The notice is recorded as shown, and as closed
     * when the user leaves the dialog.
     */
    public static void showAppUpdateView(final Context context, final String toastId, String title,
                                         String description, String tag, boolean force) {
        if (context == null) {
            return;
        }
        final TDialog dialog = TDialog.getDefaultDialog(context, force ? 1 : 2, title, description);
        dialog.setCancelable(!force);
        dialog.setPositiveBtnText("立即更新");
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String url = PrefUtil.getKeyString("update_apk_url", null);
                if (!TextUtils.isEmpty(url)) {
                    new AppUpdaterNew(context).download(url, false, null);
                }
            }
        });
        dialog.setNegativeBtnText("以后再说");
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (PresentationClient.isInitialized()) {
                    PresentationClient.getInstance().closeToast(toastId);
                    PresentationClient.getInstance().saveData();
                }
            }
        });
        if (PresentationClient.isInitialized()) {
            PresentationClient.getInstance().showToast(toastId);
        }
        dialog.show();
    }
}
