package com.daltedex.smartdialer.model;

import android.text.TextUtils;

/**
 * A phone number and its normalized (E.164-like) forms. Numbers without a country code belong to
 * China (+86).
 */
public class PhoneNumber {

    private static final String CN_PREFIX = "+86";

    private final String mRaw;
    private final boolean mAddDefaultCountry;

    public PhoneNumber(String number) {
        this(number, true);
    }

    /**
     * @param addDefaultCountry whether getNormalized() adds +86 to a number that names no country
     */
    public PhoneNumber(String number, boolean addDefaultCountry) {
        mRaw = number;
        mAddDefaultCountry = addDefaultCountry;
    }

    /**
     * Digits only, with a leading "+" or "00" kept as "+".
     */
    private static String clean(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String s = number.trim();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if (c == '+' && sb.length() == 0) {
                sb.append(c);
            }
        }
        String cleaned = sb.toString();
        if (cleaned.startsWith("00")) {
            cleaned = "+" + cleaned.substring(2);
        }
        return cleaned;
    }

    public String getNormalized() {
        String cleaned = clean(mRaw);
        if (cleaned.startsWith("+") || !mAddDefaultCountry || TextUtils.isEmpty(cleaned)) {
            return cleaned;
        }
        return CN_PREFIX + cleaned;
    }

    /**
     * The number with the China country code: +86 is added unless a country code is present.
     */
    public String getCNNormalized() {
        String cleaned = clean(mRaw);
        if (TextUtils.isEmpty(cleaned) || cleaned.startsWith("+")) {
            return cleaned;
        }
        if (cleaned.startsWith("86") && cleaned.length() == 13) {
            return "+" + cleaned;
        }
        return CN_PREFIX + cleaned;
    }

    @Override
    public String toString() {
        return mRaw;
    }
}
