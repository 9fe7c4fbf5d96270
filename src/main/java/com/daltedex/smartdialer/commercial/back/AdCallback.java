package com.daltedex.smartdialer.commercial.back;

/**
 * Told when an ad screen is closed.
 */
public interface AdCallback {
    void onAdClosed();
}
