// Stand-in for the maker's push library ("Lamech"): the third-party push services a message can
// come through.
package com.daltedex.lamech.push;

public enum Channel {
    MI_PUSH
}
