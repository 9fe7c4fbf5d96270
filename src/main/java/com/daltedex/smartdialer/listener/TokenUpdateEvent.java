package com.daltedex.smartdialer.listener;

/**
 * Posted on the dialer RxBus when the auth token changes.
 */
public class TokenUpdateEvent {

    public final String token;

    public TokenUpdateEvent(String token) {
        this.token = token;
    }
}
