package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file a web page asks for into the page storage, with a name to show and a record
 * to report once it is done.
 */
public class DownloadAssistUtil {

    private final Activity mActivity;
    private String mShowName;
    private String mRecordData;

    public DownloadAssistUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reported with the download when it finishes.
     */
    public void recordData(String data) {
        mRecordData = data;
    }

    public void setDownloadFileShowName(String showName) {
        mShowName = showName;
    }

    /**
     * Downloads url to filePath/fileName under the page storage.
     */
    public void downloadFile(final String url, String filePath, String fileName, final boolean showToast) {
        if (hasParentSegment(filePath) || hasParentSegment(fileName)) {
            return;
        }
        final File dir = new File(WebSearchLocalAssistant.getAbsolutePath(filePath));
        final String name = TextUtils.isEmpty(fileName) ? String.valueOf(url.hashCode()) : fileName;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = fetch(url, dir, name);
                Map<String, Object> map = new HashMap<>();
                map.put("url", url);
                map.put("success", ok);
                if (mRecordData != null) {
                    map.put("data", mRecordData);
                }
                StatRecorder.record("path_web_download_file", map);
                if (showToast && mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String shown = TextUtils.isEmpty(mShowName) ? name : mShowName;
                            Toast.makeText(mActivity, shown + (ok ? " 下载完成" : " 下载失败"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private static boolean fetch(String url, File dir, String name) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name);
        Response response = null;
        try {
            response = NetHandler.getInst().getClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            InputStream in = response.body().byteStream();
            try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }
}
