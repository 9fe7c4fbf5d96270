package com.daltedex.dialer.commercial.EventBus.events;

/**
 * The VIP status changed or was checked again; posted on the app's RxJava 1 bus.
 */
public class EventVip {

    /**
     * The is_vip value of a VIP user.
     */
    public static final int VIP_USER = 1;

    public static final int VIP_NOT_USER = 0;

    public final int status;

    public EventVip(int status) {
        this.status = status;
    }
}
