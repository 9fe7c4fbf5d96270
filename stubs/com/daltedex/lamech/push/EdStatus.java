// Stand-in for the maker's push library ("Lamech"): whether a push notification was shown or
// blocked and, when blocked, why.
package com.daltedex.lamech.push;

public enum EdStatus {
    SUCCESS,
    BLOCK;

    public enum Info {
        ED_BLOCK_DISMISS
    }
}
