// Stand-in for the maker's "pigeon" push channel: a registration request ("bind" or "unbind") for
// the XG push token.
package com.daltedex.noah.presentation.pigeon;

public class XingePigeonRequest {

    private final String mAction;

    public XingePigeonRequest(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }
}
