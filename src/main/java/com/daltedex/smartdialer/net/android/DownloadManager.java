package com.daltedex.smartdialer.net.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.websearch.WebSearchJavascriptInterface;
import com.daltedex.smartdialer.widget.TDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads app packages (APKs) that web pages and notices offer, reports progress, and opens the
 * installer when asked.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final String APK_DIR = "apk";

    private static DownloadManager sInstance;

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        mContext = context;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * A screen given here is used for the confirm dialogs; a later init replaces it.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        } else {
            sInstance.mContext = context;
        }
    }

    public static synchronized DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * @param downloadConfirm ask before downloading
     * @param nonWifiReminder ask before downloading over a mobile network
     * @param autoInstall     open the installer when the download is done
     * @param wifiOnly        download only on Wi-Fi
     * @param source          the place that asked, for logs
     */
    public void downloadWebViewApk(final String url, boolean downloadConfirm, final String appName,
                                   boolean nonWifiReminder, final boolean autoInstall, boolean wifiOnly,
                                   final String source, final WebSearchJavascriptInterface.IAppDownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean onWifi = NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.TYPE_WIFI;
        if (wifiOnly && !onWifi) {
            Toast.makeText(mContext, "请在Wi-Fi下载", Toast.LENGTH_SHORT).show();
            return;
        }
        final Runnable start = new Runnable() {
            @Override
            public void run() {
                startDownload(url, appName, autoInstall, source, callback);
            }
        };
        String question = null;
        if (nonWifiReminder && !onWifi) {
            question = "当前不是Wi-Fi网络，确定下载" + (TextUtils.isEmpty(appName) ? "" : appName) + "吗？";
        } else if (downloadConfirm) {
            question = "确定下载" + (TextUtils.isEmpty(appName) ? "" : appName) + "吗？";
        }
        if (question != null && mContext instanceof Activity) {
            final TDialog dialog = TDialog.getDefaultDialog(mContext, 2, "", question);
            dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    start.run();
                }
            });
            dialog.show();
        } else {
            start.run();
        }
    }

    private void startDownload(final String url, final String appName, final boolean autoInstall,
                               final String source, final WebSearchJavascriptInterface.IAppDownloadCallback callback) {
        final String pkg = TextUtils.isEmpty(appName) ? url : appName;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = download(url, pkg, callback);
                if (file == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDownloadFinished(pkg);
                        }
                        if (autoInstall) {
                            install(file);
                        }
                    }
                });
                TLog.i(TAG, "downloaded " + url + " from " + source);
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private File download(String url, final String pkg, final WebSearchJavascriptInterface.IAppDownloadCallback callback) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        File file = new File(ExternalStorage.getDirectory(APK_DIR), name);
        Response response = null;
        FileOutputStream out = null;
        try {
            response = NetHandler.getInst().getClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null && total > 0) {
                    final float progress = done * 100f / total;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadProgress(pkg, progress);
                        }
                    });
                }
            }
            out.close();
            return file;
        } catch (Exception e) {
            TLog.e(TAG, "download " + url + " failed: " + e.getMessage());
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Opens the system installer on the downloaded package.
     */
    public void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            TLog.e(TAG, "install failed: " + e.getMessage());
        }
    }

    /**
     * The downloaded package file for a url, or null when it is not there.
     */
    public File getDownloadedFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        File file = new File(ExternalStorage.getDirectory(APK_DIR), name);
        return file.isFile() ? file : null;
    }
}
