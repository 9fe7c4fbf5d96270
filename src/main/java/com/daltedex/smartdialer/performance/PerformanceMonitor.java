package com.daltedex.smartdialer.performance;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Startup timestamps and memory snapshots, reported as usage.
 */
public class PerformanceMonitor {

    private static final String TAG = "PerformanceMonitor";
    private static final String PATH = "path_performance";
    private static final Map<String, Long> sTimestamps = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the time of a startup stage; a stage after "startup" also reports its distance from
     * it.
     */
    public static synchronized void recordTimestamp(String key, long time) {
        sTimestamps.put(key, time);
        Long start = sTimestamps.get("startup");
        if (start != null && !"startup".equals(key)) {
            StatRecorder.record(PATH, key, time - start);
            TLog.i(TAG, key + " at +" + (time - start) + " ms");
        }
    }

    /**
     * Records the memory in use after delay ms.
     */
    public static void monitorMemoryUsage(final String tag, long delay) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
                Map<String, Object> map = new HashMap<>();
                map.put("tag", tag);
                map.put("used_kb", usedKb);
                map.put("max_kb", runtime.maxMemory() / 1024);
                StatRecorder.record(PATH, map);
                TLog.i(TAG, tag + " memory used " + usedKb + " KB");
            }
        }, delay);
    }
}
