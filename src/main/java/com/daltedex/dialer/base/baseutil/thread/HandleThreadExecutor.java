package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work one after another on a single background HandlerThread.
 */
public class HandleThreadExecutor {

    private static Handler sHandler;

    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("handle-thread-executor");
            thread.setDaemon(true);
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void execute(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
