package com.daltedex.smartdialer.model;

import com.daltedex.presentation.service.toast.StartupToast;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.inappmessage.PresentationClient;

/**
 * Runs on each launch of the main screen: a pending startup notice is shown then, and the caller
 * then shows no startup ad.
 */
public class StartupVerifier {

    /**
     * @return true when a startup popup was shown
     */
    public static boolean onLaunch(TPDTabActivity activity) {
        if (activity == null || !PresentationClient.isInitialized()) {
            return false;
        }
        StartupToast toast = PresentationClient.getInstance().getStartupToast();
        if (toast == null) {
            return false;
        }
        activity.showInAppMessageWidget(toast);
        return true;
    }
}
