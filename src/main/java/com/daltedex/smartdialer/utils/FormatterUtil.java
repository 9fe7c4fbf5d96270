package com.daltedex.smartdialer.utils;

/**
 * Number formatting.
 */
public class FormatterUtil {

    /**
     * Keeps the dialable characters of a number: digits, '*', '#', ',', ';' and a leading '+'.
     */
    public static String makeNumberClean(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || c == '*' || c == '#' || c == ',' || c == ';') {
                sb.append(c);
            } else if (c == '+' && sb.length() == 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
