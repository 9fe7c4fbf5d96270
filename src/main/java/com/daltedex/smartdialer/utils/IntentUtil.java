package com.daltedex.smartdialer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.model.ModelManager;

import java.util.List;

/**
 * Builds and starts the intents the dialer side uses.
 */
public class IntentUtil {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_SHOW_TITLE = "EXTRA_SHOW_TITLE";
    public static final String EXTRA_FULL_SCREEN = "EXTRA_FULL_SCREEN";
    public static final String EXTRA_FROM_OUTSIDE = "EXTRA_FROM_OUTSIDE";

    /**
     * Opens url in the app's own browser screen.
     */
    public static Intent viewLinkInOurWebPage(String url, String title, boolean showTitle, boolean fullScreen,
                                              boolean fromOutside) {
        Intent intent = new Intent(ModelManager.getContext(), BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
        intent.putExtra(EXTRA_FROM_OUTSIDE, fromOutside);
        return intent;
    }

    public static boolean hasActivityResolver(Intent intent) {
        Context context = ModelManager.getContext();
        return context != null && intent != null
                && context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Starts the intent from the application context as a new task, adding flags.
     */
    public static boolean startIntent(Intent intent, int flags) {
        Context context = ModelManager.getContext();
        if (context == null || intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * The user's own page (the "mine" tab), at the given sub position.
     */
    public static Intent getPropertyPageIntent(int subPosition) {
        Intent intent = new Intent(ModelManager.getContext(), TPDTabActivity.class);
        intent.putExtra(TPDTabActivity.EXTRA_SLIDE, 3);
        intent.putExtra(TPDTabActivity.EXTRA_DISCOVERY_SUB_POSITION, subPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getStartupIntentClearTop(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The system SMS editor with recipients (";"-separated) and body filled in.
     */
    public static Intent getSMSIntent(Context context, List<String> recipients, String body) {
        StringBuilder to = new StringBuilder();
        if (recipients != null) {
            for (String r : recipients) {
                if (TextUtils.isEmpty(r)) {
                    continue;
                }
                if (to.length() > 0) {
                    to.append(';');
                }
                to.append(r);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", body);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
