package com.daltedex.smartdialer.thread;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.retrofit.NetHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Fires monitor (tracking) URLs with plain GETs on a network thread; replies are ignored.
 */
public class SendUrlThreadExecutor {

    public static void sendUrl(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(urls);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    try {
                        NetHandler.getInst().getClient().newCall(new Request.Builder().url(url).build())
                                .execute().close();
                    } catch (Exception e) {
                        TLog.w("SendUrlThreadExecutor", "send " + url + " failed: " + e.getMessage());
                    }
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
