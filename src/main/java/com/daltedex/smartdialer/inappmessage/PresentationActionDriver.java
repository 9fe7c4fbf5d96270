/*
 * Implements the presentation SDK's action callbacks by forwarding each to the app's own helpers,
 * passing along the Context given at construction where they need one. Settings changes, app
 * launches, URL opening, broadcasts and installs go to PresentationUtil; downloads and
 * confirmation dialogs pick a path by package name or prefix; usage events are turned from JSON
 * into a map and recorded.
 */
package com.daltedex.smartdialer.inappmessage;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.presentation.sdk.IActionDriver;
import com.daltedex.presentation.sdk.PresentationManager;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.tools.AppUpdaterNew;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DialogUtil;
import com.daltedex.smartdialer.utils.PresentationUtil;
import com.fairy.novel.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentationActionDriver implements IActionDriver {

    private static final String TAG = "PresentationActionDriver";

    private static final String DIALER_UPDATE_PREFIX = "dialer101";

    private Context mContext;

    public PresentationActionDriver(Context context) {
        mContext = context;
    }

    @Override
    public void autoInstall(String packageName) {
        // The SDK is told the install started before the helper is asked to install.
        PresentationManager.installStarted(packageName);
        PresentationUtil.installApp(mContext, packageName);
    }

    @Override
    public boolean changeBoolSetting(String s, boolean b, boolean b1) {
        PresentationUtil.changeSetting(s, b, b1);
        return false;
    }

    @Override
    public boolean changeIntSetting(String s, int i, boolean b) {
        PresentationUtil.changeSetting(s, i, b);
        return false;
    }

    @Override
    public boolean changeLongSetting(String s, long l, boolean b) {
        PresentationUtil.changeSetting(s, l, b);
        return false;
    }

    @Override
    public boolean changeStringSetting(String s, String s1, boolean b) {
        PresentationUtil.changeSetting(s, s1, b);
        return false;
    }

    /**
     * Closing, content updates and search need no action here, so these callbacks are empty.
     */
    @Override
    public void close(String s) {
    }

    @Override
    public void contentUpdated() {
    }

    @Override
    public void download(int i, String url, String packageName, String title, boolean b) {
        // The app's own package is updated through AppUpdaterNew after saving the URL under
        // "update_apk_url"; any other package goes to the generic APK download.
        if (packageName.equals(Constants.PACKAGE_NAME)) {
            PrefUtil.setKey("update_apk_url", url);
            AppUpdaterNew appUpdaterNew = new AppUpdaterNew(mContext);
            appUpdaterNew.download(url, false, null);
        } else {
            PresentationUtil.downloadApk(mContext, i, url, packageName, title, b);
        }
    }


    /**
     * Returning null here and in getNonWifiMessage supplies no custom text.
     */
    @Override
    public String getDownloadConfirmMessage() {
        return null;
    }

    @Override
    public String getNonWifiMessage() {
        return null;
    }

    @Override
    public boolean launchApp(String s, String s1, String s2, String s3) {
        return PresentationUtil.launchApp(mContext, s, s1, s2, s3);
    }

    @Override
    public boolean openUrl(String s, String s1, boolean b) {
        return PresentationUtil.openUrl(mContext, s, s1, b);
    }

    @Override
    public void saveTypeUsage(String s, String s1, String s2) {
        // Each top-level key of the JSON in s2 becomes a map entry; if parsing fails, the keys
        // read so far, possibly none, are still recorded.
        Map<String, Object> m = new HashMap<String, Object>();
        try {
            JSONObject jo = new JSONObject(s2);
            Iterator<String> keys = jo.keys();
            String k;
            while (keys.hasNext()) {
                k = String.valueOf(keys.next());
                m.put(k, jo.get(k));
            }
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
        StatRecorder.recordWithType(s, s1, m);
        StatRecorder.realTimeSend();
    }

    @Override
    public void search(String s) {
    }

    @Override
    public boolean sendBroadcast(String s, String s1, String s2, String s3) {
        return PresentationUtil.sendBroadcast(s, s1, s2, s3);
    }

    @Override
    public void showActionConfirmDialog(String s, String s1) {
        // Identifiers starting with the update prefix show the app-update view with a fixed string
        // resource; all others get the in-app dialog.
        if (s.startsWith(DIALER_UPDATE_PREFIX)) {
            PresentationUtil.showAppUpdateView(mContext, s, mContext.getString(R.string.a0w), s1, null, true);
        } else {
            DialogUtil.showDialogOnInapp(mContext, s, s1);
        }
    }
}
