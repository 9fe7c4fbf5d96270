package com.daltedex.dialer.commercial.EventBus;

/**
 * Hears one kind of event from the bus; see HandleBusUtil.
 */
public interface EventCallBack<T> {

    void onEventCallBack(T t);
}
