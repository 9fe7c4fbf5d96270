package com.daltedex.dialer.base.baseutil.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on background threads. Work given a queue number runs in order on that queue's own
 * single thread; plain runnables go to a shared pool.
 */
public class ThreadExecutor {

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "thread-executor");
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final ExecutorService sPool = Executors.newCachedThreadPool(sThreadFactory);

    private static final Map<Integer, ExecutorService> sQueues = new HashMap<>();

    private static synchronized ExecutorService getQueue(int queue) {
        ExecutorService executor = sQueues.get(queue);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(sThreadFactory);
            sQueues.put(queue, executor);
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        sPool.execute(runnable);
    }

    public static void execute(Runnable runnable, int queue) {
        getQueue(queue).execute(runnable);
    }
}
