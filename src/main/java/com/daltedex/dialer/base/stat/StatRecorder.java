package com.daltedex.dialer.base.stat;

import com.daltedex.library.stat.Stat;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage records of the dialer parts, filed through the app's usage recorder.
 */
public class StatRecorder {

    public static void record(String path, String key, Object value) {
        Stat.INSTANCE.record(path, key, value);
    }

    public static void record(String path, Map<String, Object> values) {
        Stat.INSTANCE.record(path, values);
    }

    /**
     * Files the values under the given usage type instead of the app's default one.
     */
    public static void recordWithType(String type, String path, Map<String, Object> values) {
        Map<String, Object> map = new HashMap<>(values);
        map.put("timestamp", System.currentTimeMillis());
        UsageRecorder.record(type, path, map);
    }
}
