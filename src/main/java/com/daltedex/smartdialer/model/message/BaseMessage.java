package com.daltedex.smartdialer.model.message;

/**
 * A numbered message posted on the dialer RxBus.
 */
public class BaseMessage {

    public final int what;

    public BaseMessage(int what) {
        this.what = what;
    }
}
