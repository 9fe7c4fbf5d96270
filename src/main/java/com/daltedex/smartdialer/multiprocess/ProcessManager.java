package com.daltedex.smartdialer.multiprocess;

import com.daltedex.base.tplog.TLog;

/**
 * Tracks the foreground startup of the main process: when it began and when the first view was
 * shown.
 */
public class ProcessManager {

    private static final String TAG = "ProcessManager";
    private static ProcessManager sInst;

    private long mStartupStartedAt;
    private long mFirstViewShownAt;

    public static synchronized ProcessManager getInst() {
        if (sInst == null) {
            sInst = new ProcessManager();
        }
        return sInst;
    }

    public static synchronized void destroy() {
        sInst = null;
    }

    public void onForegroundStartupStarted() {
        mStartupStartedAt = System.currentTimeMillis();
        mFirstViewShownAt = 0;
    }

    public void onFirstViewShown() {
        if (mFirstViewShownAt == 0) {
            mFirstViewShownAt = System.currentTimeMillis();
            TLog.i(TAG, "first view shown in " + (mFirstViewShownAt - mStartupStartedAt) + " ms");
        }
    }
}
