package com.daltedex.smartdialer.commercial.ots;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage records of each ad item shown or clicked.
 */
public class AdStatRecordManager {

    private static final String PATH = "path_ad_item";
    private static AdStatRecordManager sInstance;

    public static synchronized AdStatRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdStatRecordManager();
        }
        return sInstance;
    }

    private void record(String event, int platform, int tu, int position, int source) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("platform", platform);
        map.put("tu", tu);
        map.put("position", position);
        map.put("source", source);
        StatRecorder.record(PATH, map);
    }

    public void onAdItemDisplay(int platform, int tu, int position, int source) {
        record("display", platform, tu, position, source);
    }

    public void onAdItemClick(int platform, int tu, int position, int source) {
        record("click", platform, tu, position, source);
    }
}
