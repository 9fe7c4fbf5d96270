package com.daltedex.smartdialer.tools;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * Queues a command for upload: it is recorded as usage and, unless sent now, remembered as
 * pending in preferences.
 */
public class DataSender {

    private static final String PENDING_PREFIX = "data_sender_pending_";

    public static void saveObject(String command, boolean sendNow) {
        StatRecorder.recordEvent("path_data_sender", command);
        if (sendNow) {
            StatRecorder.realTimeSend();
            PrefUtil.setKey(PENDING_PREFIX + command, false);
        } else {
            PrefUtil.setKey(PENDING_PREFIX + command, true);
        }
    }
}
