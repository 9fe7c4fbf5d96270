// Stand-in for the Tencent XG push SDK: the result of registering with the push service, holding
// the device token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String mToken;

    public XGPushRegisterResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
