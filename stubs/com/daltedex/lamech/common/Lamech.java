// Stand-in for the maker's push library ("Lamech"): the entry that holds the hooks the app gives
// it: the SDK hook, the platform (identity values and usage recording) and the preference store
// the push part keeps its state in.
package com.daltedex.lamech.common;

import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.lamech.common.platform.IPreference;

public final class Lamech {

    private static final Lamech sInstance = new Lamech();

    private Object mSdk;
    private IPlatform mPlatform;
    private IPreference mPreference;

    private Lamech() {
    }

    public static Lamech getInstance() {
        return sInstance;
    }

    public synchronized void initSDK(Object sdk) {
        mSdk = sdk;
    }

    public synchronized void initPlatform(IPlatform platform) {
        mPlatform = platform;
    }

    public synchronized void initPreference(IPreference preference) {
        mPreference = preference;
    }

    /** The platform hook the app gave, or null before initPlatform. */
    public synchronized IPlatform getPlatform() {
        return mPlatform;
    }

    /** The preference store the app gave, or null before initPreference. */
    public synchronized IPreference getPreference() {
        return mPreference;
    }
}
