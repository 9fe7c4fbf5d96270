package com.daltedex.smartdialer.usage;

import com.daltedex.library.stat.Stat;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialer side's usage recorder; every record goes to the app's Stat.
 */
public class StatRecorder {

    private static final String KEY_EVENT = "event";
    private static final String KEY_VALUE = "value";
    private static final String KEY_TYPE = "type";

    public static void record(String path, String key, Object value) {
        Stat.INSTANCE.record(path, key, value == null ? "" : value);
    }

    public static void record(String path, Map<String, Object> values) {
        Stat.INSTANCE.record(path, new HashMap<String, Object>(values));
    }

    public static void recordActive(String path, String key, Object value) {
        Stat.INSTANCE.recordActive(path, key, value == null ? "" : value);
    }

    /**
     * A bare event under the given path.
     */
    public static void recordEvent(String path, String event) {
        Stat.INSTANCE.record(path, KEY_EVENT, event);
    }

    public static void recordWithType(String type, String path, Map<String, Object> values) {
        Map<String, Object> map = new HashMap<String, Object>(values);
        map.put(KEY_TYPE, type);
        Stat.INSTANCE.record(path, map);
    }

    public static void recordCustomEvent(String event) {
        Stat.INSTANCE.record(StatConst.CUSTOM_EVENT_PATH, KEY_EVENT, event);
    }

    public static void recordCustomEvent(String event, Map<String, Object> values) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (values != null) {
            map.putAll(values);
        }
        map.put(KEY_EVENT, event);
        Stat.INSTANCE.record(StatConst.CUSTOM_EVENT_PATH, map);
    }

    public static void recordCustomEvent(String event, double value) {
        recordCustomEvent(event, value, null);
    }

    public static void recordCustomEvent(String event, double value, Map<String, Object> values) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (values != null) {
            map.putAll(values);
        }
        map.put(KEY_VALUE, value);
        recordCustomEvent(event, map);
    }

    public static void realTimeSend() {
        Stat.INSTANCE.realTimeSend();
    }
}
