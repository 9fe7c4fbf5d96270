package com.daltedex.smartdialer.utils;

import java.util.Observable;

/**
 * Signals of a screen to the objects that watch it (java.util.Observer), e.g. that it is being
 * destroyed ("activity_status_on_destroy").
 */
public class SignalCenter extends Observable {

    public static final String SIGNAL_ON_DESTROY = "activity_status_on_destroy";

    public void onDestroy() {
        setChanged();
        notifyObservers(SIGNAL_ON_DESTROY);
        deleteObservers();
    }
}
