// Stand-in for the maker's push library ("Lamech"): what the user did with a push notification
// (tapped it, cleared it) and, for a tap, what it led to.
package com.daltedex.lamech.push;

public enum ActStatus {
    CLICK,
    CLEAN;

    public enum Info {
        CLICK_OPEN_URL
    }
}
