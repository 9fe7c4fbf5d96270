package com.daltedex.library.utils.rxbus;

import static org.junit.Assert.assertEquals;

import io.reactivex.observers.TestObserver;
import org.junit.Test;

public class RxBusTest {

    @Test
    public void stickyEventReachesALateSubscriberAndIsReplacedByTheNextOfItsClass() {
        RxBus bus = new RxBus();
        bus.postStickyEvent("first");
        bus.postStickyEvent("second");
        TestObserver<String> late = bus.toObservableSticky(String.class).test();
        late.assertValues("second");
        bus.post("live");
        late.assertValues("second", "live");
        assertEquals("second", bus.removeStickyEvent(String.class));
        bus.toObservableSticky(String.class).test().assertNoValues();
    }

    @Test
    public void taggedMessagesReachOnlyTheirTagAndType() {
        RxBus bus = new RxBus();
        TestObserver<Integer> shelf = bus.toObservable("key_add_shelf", Integer.class).test();
        bus.post("key_add_shelf", 7);
        bus.post("key_add_shelf", "not a number");
        bus.post("other", 8);
        bus.post(9);
        shelf.assertValues(7);
    }
}
