/*
 * Supplies the handler for RxJava's retryWhen. Each error from the source becomes a timer that
 * resubscribes after a fixed delay, until the retry budget runs out and the error is passed
 * downstream.
 */
package com.daltedex.literaturemodule.global;

import com.daltedex.literaturemodule.global.log.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryWithDelay";

    private final int maxRetries;
    private final int retryDelayMillis;

    /**
     * Counts retries over the object's whole life and is never reset, so every chain that uses one
     * instance draws on a single budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // The pre-increment counts this failure first. With maxRetries 3, failures one to
                // three each wait retryDelayMillis and the fourth emits the error. With maxRetries
                // 0, it never retries.
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    Log.INSTANCE.e(TAG, "get error, it will try after " +
                            retryDelayMillis +
                            " millisecond, retry count " +
                            retryCount);

                    return Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }

                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        });
    }
}
