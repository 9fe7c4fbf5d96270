package com.daltedex.library.utils;

/**
 * Null-safe conversions.
 */
public class ValueOf {

    /**
     * "" for null, else String.valueOf.
     */
    public static String toString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * 0 for null or text that is not a number.
     */
    public static float toFloat(Object o) {
        if (o == null) {
            return 0f;
        }
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        try {
            return Float.parseFloat(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
