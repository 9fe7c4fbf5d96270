// Stand-in for the maker's usage-statistics library: UsageRecorder keeps the records the app makes
// (type, path, values) in memory and drops them when they are sent; nothing leaves the device.
// In debug mode (as the app's AbsUsageAssist says) each record is also written to android.util.Log.
package com.daltedex.usage;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UsageRecorder {

    private static final String TAG = "UsageRecorder";

    /** Records kept before the oldest are dropped, so an app that never sends stays bounded. */
    private static final int MAX_PENDING = 1000;

    private static AbsUsageAssist sAssist;
    private static final List<Record> sPending = new ArrayList<>();

    private UsageRecorder() {
    }

    public static synchronized void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static synchronized void record(String type, String path, Map<String, Object> values) {
        Record record = new Record(type, path, values == null
                ? new HashMap<String, Object>() : new HashMap<>(values));
        if (sPending.size() >= MAX_PENDING) {
            sPending.remove(0);
        }
        sPending.add(record);
        if (sAssist != null && sAssist.isDebugMode()) {
            Log.d(TAG, "record " + type + " " + path + " " + record.values);
        }
    }

    /**
     * Hands the pending records on. With no server behind this stand-in, sending empties the
     * queue; realTime only says whether the app wanted them sent now or on the next interval.
     */
    public static synchronized void send(boolean realTime) {
        if (sAssist != null && sAssist.isDebugMode()) {
            Log.d(TAG, "send " + sPending.size() + " records, realTime=" + realTime);
        }
        sPending.clear();
    }

    private static final class Record {
        final String type;
        final String path;
        final Map<String, Object> values;

        Record(String type, String path, Map<String, Object> values) {
            this.type = type;
            this.path = path;
            this.values = values;
        }
    }
}
