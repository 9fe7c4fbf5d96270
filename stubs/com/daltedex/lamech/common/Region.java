// Stand-in for the maker's push library ("Lamech"): the region the app serves.
package com.daltedex.lamech.common;

public enum Region {
    CHINA
}
