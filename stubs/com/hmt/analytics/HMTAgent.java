// Stand-in for the HMT analytics SDK: Initialize keeps the application context in the static
// field "context" (the app clears that field by reflection when its main screen goes away);
// nothing is collected or sent.
package com.hmt.analytics;

import android.content.Context;

public final class HMTAgent {

    private static final HMTAgent sAgent = new HMTAgent();

    /** Read and cleared by the app through reflection; keep the name. */
    private static Context context;

    private static String sAppKey;

    private HMTAgent() {
    }

    public static HMTAgent getHMTAgent() {
        return sAgent;
    }

    public static void Initialize(Context ctx, String appKey) {
        context = ctx == null ? null : ctx.getApplicationContext();
        sAppKey = appKey;
    }
}
