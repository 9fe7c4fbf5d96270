package com.daltedex.dialer.base.baseutil.thread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on background threads, one pool per kind of work: IO (disk), CALCULATION (CPU) and
 * NETWORK.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO, CALCULATION, NETWORK
    }

    private static final Map<ThreadType, ScheduledExecutorService> sExecutors = new EnumMap<>(ThreadType.class);

    private static synchronized ScheduledExecutorService getExecutor(final ThreadType type) {
        ScheduledExecutorService executor = sExecutors.get(type);
        if (executor == null) {
            int size;
            switch (type) {
                case CALCULATION:
                    size = Math.max(2, Runtime.getRuntime().availableProcessors());
                    break;
                case NETWORK:
                    size = 4;
                    break;
                case IO:
                default:
                    size = 2;
                    break;
            }
            final AtomicInteger count = new AtomicInteger();
            executor = Executors.newScheduledThreadPool(size, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "background-" + type.name().toLowerCase() + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            sExecutors.put(type, executor);
        }
        return executor;
    }

    public static void execute(Runnable runnable, ThreadType type) {
        getExecutor(type).execute(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        getExecutor(type).schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
