package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class UiThreadExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the runnable to the main thread; it runs after the work already queued there.
     */
    public static void execute(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
