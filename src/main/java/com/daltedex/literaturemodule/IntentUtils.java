/*
 * Builds intents for the main tab activity and switches its tabs, looking the activity class up by
 * name at run time.
 */
package com.daltedex.literaturemodule;

import android.content.Context;
import android.content.Intent;

import com.daltedex.library.app.AppManager;
import com.daltedex.library.app.AppMaster;
import com.daltedex.library.broadcast.BroadcastCenter;

public class IntentUtils {


    /**
     * Returns null when the tab activity class cannot be found; otherwise the intent carries the
     * tab index as slide and marks the launch as coming from a notification.
     */
    public static Intent getStartPageIntent(int tabIndex) {
        Intent startupIntent = getStartupIntentClearTop(AppMaster.applicationContext, false);
        if (startupIntent != null) {
            startupIntent.putExtra("slide", tabIndex);
            startupIntent.putExtra("launch_from", "notification");
        }
        return startupIntent;
    }

    /**
     * clearTop adds FLAG_ACTIVITY_CLEAR_TOP; a missing class is logged and null is returned.
     */
    public static Intent getStartupIntentClearTop(Context context, boolean clearTop) {
        Intent startIntent = null;
        try {
            startIntent = new Intent(context, Class.forName("com.daltedex.smartdialer.TPDTabActivity"));
            if (clearTop) {
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return startIntent;
    }

    /**
     * Sends the ACTION_CHOOSE_TAB broadcast with the index before finishing every activity except
     * the tab one; if the class lookup fails, the broadcast has already gone out but nothing is
     * finished.
     */
    public static void startPageIntent(int tabIndex) {
        try {
            BroadcastCenter.getInstance().
                    put("slide", tabIndex).
                    action("ACTION_CHOOSE_TAB").broadcast();
            AppManager.getAppManager().finishActivitysExceptAssign(Class.forName("com.daltedex.smartdialer.TPDTabActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


}
