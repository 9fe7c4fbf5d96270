// Stand-in for the maker's "pigeon" push channel: runs the bind/unbind of the XG push token. With
// no server behind it, a bind takes effect here: the token stored in PresentationSystem's history
// becomes the bound one and is marked as reported; an unbind clears the binding.
package com.daltedex.noah.presentation.pigeon;

import com.daltedex.presentation.service.PresentationSystem;

public final class PigeonRegistration {

    private static final String SERVICE = "XINGE";
    private static final PigeonRegistration sInstance = new PigeonRegistration();

    private String mBoundToken;

    private PigeonRegistration() {
    }

    public static PigeonRegistration getInstance() {
        return sInstance;
    }

    public synchronized void runRegistration(XingePigeonRequest request) {
        PresentationSystem.HistoryManager history = PresentationSystem.getInstance().getHistoryManager();
        if ("bind".equals(request.getAction())) {
            mBoundToken = history.getThirdpartyToken(SERVICE);
            history.setSendToServerResult(SERVICE, mBoundToken != null);
        } else if ("unbind".equals(request.getAction())) {
            mBoundToken = null;
        }
    }
}
