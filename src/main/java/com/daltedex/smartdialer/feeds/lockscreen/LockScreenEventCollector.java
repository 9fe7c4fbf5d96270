package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage records of the lock screen feed.
 */
public class LockScreenEventCollector {

    private static final String PATH = "path_lock_screen";

    public static void recordWithRechargeInfo(String event, boolean charging) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("recharge", charging);
        StatRecorder.record(PATH, map);
    }

    public static void recordWithType(String type) {
        StatRecorder.record(PATH, "type", type);
    }

    public static void customEvent(String event) {
        StatRecorder.recordCustomEvent(event);
    }
}
