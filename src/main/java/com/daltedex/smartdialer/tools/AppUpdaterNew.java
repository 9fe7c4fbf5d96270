package com.daltedex.smartdialer.tools;

import android.content.Context;

import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.websearch.WebSearchJavascriptInterface;

/**
 * Downloads a new version of this app and opens the installer on it.
 */
public class AppUpdaterNew {

    private final Context mContext;

    public AppUpdaterNew(Context context) {
        mContext = context;
    }

    /**
     * @param confirm ask the user first
     */
    public void download(String url, boolean confirm, WebSearchJavascriptInterface.IAppDownloadCallback callback) {
        if (!DownloadManager.isInitialized()) {
            DownloadManager.init(mContext);
        }
        String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
        DownloadManager.getInstance().downloadWebViewApk(url, confirm, appName, true, true, false, "app_update", callback);
    }
}
