package com.daltedex.library.utils.rxbus;

/**
 * A tagged message on the RxBus; see RxBus.post(String, Object).
 */
public class RxBusMessage {

    public String tag;

    public Object object;

    public RxBusMessage(String tag, Object object) {
        this.tag = tag;
        this.object = object;
    }
}
