/*
 * Holds the push credentials for each handset vendor as string constants. The private constructor
 * keeps other code from creating it, so the single INSTANCE made at class load is the only object.
 */
package com.daltedex.literature.officialpush.lamech;

public final class Key {
    public static final String HUAWEI_APP_ID = "";
    public static final String HUAWEI_APP_KEY = "";
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    public static final String OPPO_APP_KEY = "";
    public static final String OPPO_APP_SECRET = "";
    public static final String VIVO_APP_ID = "";
    public static final String VIVO_APP_KEY = "";

    public static final Key INSTANCE = new Key();

    private Key() {

    }
}
