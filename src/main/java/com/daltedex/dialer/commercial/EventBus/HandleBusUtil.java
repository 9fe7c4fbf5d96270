package com.daltedex.dialer.commercial.EventBus;

import com.daltedex.smartdialer.tools.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Subscribes to events of the app's RxJava 1 bus.
 */
public class HandleBusUtil {

    /**
     * Hands each event of the type to the callback on the main thread until the returned
     * subscription is unsubscribed.
     */
    public static <T> Subscription toObervable(Class<T> type, final EventCallBack<T> callBack) {
        return RxBus.getIns().toObservable(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        callBack.onEventCallBack(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // a failing callback ends this subscription only
                    }
                });
    }
}
