package com.daltedex.smartdialer;

import com.daltedex.smartdialer.inappmessage.PresentationClient;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * Starts the presentation (in-app notice) client once the app is up.
 */
public class NoahInitStrategy {

    public static void initNoah() {
        if (ModelManager.getContext() != null) {
            PresentationClient.initialize(ModelManager.getContext());
        }
    }
}
