package com.daltedex.smartdialer.pref;

/**
 * App-wide constants.
 */
public class Constants {

    /** The application id, as in the manifest. */
    public static final String PACKAGE_NAME = "com.fairy.novel";
}
