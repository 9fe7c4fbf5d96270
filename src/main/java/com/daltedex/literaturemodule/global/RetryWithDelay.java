package com.daltedex.literaturemodule.global;

import com.daltedex.literaturemodule.global.log.Log;

import io.reactivex.d0.h;
import io.reactivex.q;
import io.reactivex.t;

import java.util.concurrent.TimeUnit;

/**
 * Each upstream error either schedules one more attempt after a fixed delay or ends the stream
 * with that error.
 */
public final class RetryWithDelay implements h<q<? extends Throwable>, q<?>> {
    private static final String TAG = "RetryWithDelay";

    private final int maxRetries;
    private final int retryDelayMillis;

    /**
     * Counts across all errors on this instance and is never reset, so use a new instance for each
     * chain.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public q<?> apply(q<? extends Throwable> attempts) throws Exception {
        return attempts.a(new h<Throwable, t<?>>() {
            @Override
            public t<?> apply(Throwable throwable) throws Exception {
                // Pre-increment: with maxRetries 3, errors 1 to 3 are retried and the 4th is
                // passed on.
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    Log.INSTANCE.e(TAG, "get error, it will try after " +
                            retryDelayMillis +
                            " millisecond, retry count " +
                            retryCount);

                    return q.c(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }

                // Max retries hit. Just pass the error along.
                return q.a(throwable);
            }
        });
    }
}
