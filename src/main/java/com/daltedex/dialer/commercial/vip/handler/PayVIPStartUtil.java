package com.daltedex.dialer.commercial.vip.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.daltedex.dialer.commercial.vip.ui.PayVIPActivity;

/**
 * Opens the VIP purchase screen.
 */
public class PayVIPStartUtil {

    public static void start(Context context) {
        Intent intent = new Intent(context, PayVIPActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * o is the Activity or support Fragment that gets the result; the request code goes to the
     * screen under requestKey.
     */
    public static void startForResult(Object o, int requestCode, String requestKey) {
        if (o instanceof Fragment) {
            Fragment fragment = (Fragment) o;
            if (fragment.getContext() == null) {
                return;
            }
            Intent intent = new Intent(fragment.getContext(), PayVIPActivity.class);
            intent.putExtra(requestKey, requestCode);
            fragment.startActivityForResult(intent, requestCode);
        } else if (o instanceof Activity) {
            Activity activity = (Activity) o;
            Intent intent = new Intent(activity, PayVIPActivity.class);
            intent.putExtra(requestKey, requestCode);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
