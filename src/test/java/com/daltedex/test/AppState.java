package com.daltedex.test;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;

/**
 * Robolectric keeps the app's classes loaded across tests, so their static state outlives the
 * application of one test, and background work the app schedules (StartupStuff, 2 s after start)
 * may run after its test has ended.
 */
public final class AppState extends PrefUtil {

    private AppState() {
    }

    /** An empty PrefUtil store, as on a fresh install, with AdsConstant set up from a live application. */
    public static void reset() {
        getPreferences().edit().clear().commit();
        // AdsConstant reads the manifest's tu prefix once, in its static initialiser; run on a
        // leftover background thread between tests it fails for good (no package), so run it here
        if (AdsConstant.TYPE_STARTUP_ADS < 0) {
            throw new IllegalStateException("no tu prefix");
        }
    }
}
