package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.smartdialer.telephony.TPTelephonyManager;

/**
 * Holds the application context for code that runs outside a screen.
 */
public class ModelManager {

    private static Context sContext;
    private static boolean sEnvironmentReady;

    public static void initialize(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Loads the SIM information once per process.
     */
    public static synchronized void setupEnvironment(Context context) {
        initialize(context);
        if (sEnvironmentReady) {
            return;
        }
        TPTelephonyManager.getInstance();
        sEnvironmentReady = true;
    }
}
