package com.daltedex.library.utils;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "", blank text and the text "null".
     */
    public static boolean isEmptyOrNullStr(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }
}
