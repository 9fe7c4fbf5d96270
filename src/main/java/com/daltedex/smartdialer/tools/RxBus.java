package com.daltedex.smartdialer.tools;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava 1.
 */
public class RxBus {

    private static volatile RxBus sIns;

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        if (sIns == null) {
            synchronized (RxBus.class) {
                if (sIns == null) {
                    sIns = new RxBus();
                }
            }
        }
        return sIns;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
