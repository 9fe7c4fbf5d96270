// Stand-in for the "Qt" analytics SDK: init keeps the application context and the channel code
// the app passes; nothing is collected or sent.
package com.q;

import android.content.Context;

public final class Qt {

    private static Context sContext;
    private static String sChannel;

    private Qt() {
    }

    public static synchronized void init(Context context, String channel) {
        sContext = context == null ? null : context.getApplicationContext();
        sChannel = channel;
    }
}
