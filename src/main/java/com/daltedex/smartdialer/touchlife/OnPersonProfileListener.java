package com.daltedex.smartdialer.touchlife;

/**
 * Told when the user's profile entry is clicked.
 */
public interface OnPersonProfileListener {
    void onPersonProfileClick();
}
