package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;

import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The offset between the server clock and the device clock, from the Date of a server reply.
 */
public class ServerTimeUtil {

    private static final String KEY_OFFSET = "server_time_offset";

    /**
     * Asks on a network thread.
     */
    public static void update() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private static void fetch() {
        Response response = null;
        try {
            response = NetHandler.getInst().getClient()
                    .newCall(new Request.Builder().url(NetHandler.BASE_URL + "/").head().build()).execute();
            Date serverTime = response.headers().getDate("Date");
            if (serverTime != null) {
                PrefUtil.setKey(KEY_OFFSET, serverTime.getTime() - System.currentTimeMillis());
            }
        } catch (Exception e) {
            TLog.w("ServerTimeUtil", "update failed: " + e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
