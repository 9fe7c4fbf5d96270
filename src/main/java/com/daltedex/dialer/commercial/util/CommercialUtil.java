package com.daltedex.dialer.commercial.util;

import java.util.Collection;

/**
 * Helpers of the ad code.
 */
public class CommercialUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
