package com.daltedex.smartdialer.utils;

/**
 * Array helpers.
 */
public class ArrayUtils {

    /**
     * The items' string forms joined by separator; a class prints as its name; null as "".
     */
    public static String join(Object[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            Object item = items[i];
            if (item instanceof Class) {
                sb.append(((Class<?>) item).getName());
            } else {
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
