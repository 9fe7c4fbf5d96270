package com.daltedex.literaturemodule.global;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class RetryWithDelayTest {

    private static Observable<String> failingTimes(AtomicInteger calls, int failures) {
        return Observable.defer(() -> calls.incrementAndGet() <= failures
                ? Observable.<String>error(new IOException("offline"))
                : Observable.just("book"));
    }

    @Test
    public void retriesUpToTheLimitThenPassesTheErrorOn() {
        AtomicInteger calls = new AtomicInteger();
        failingTimes(calls, 3).retryWhen(new RetryWithDelay(3, 10)).test()
                .awaitDone(5, TimeUnit.SECONDS).assertValues("book");
        assertEquals(4, calls.get());

        AtomicInteger more = new AtomicInteger();
        failingTimes(more, 4).retryWhen(new RetryWithDelay(3, 10)).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(IOException.class);
        assertEquals(4, more.get());
    }
}
