// Stand-in for the Tencent XG push SDK: a pass-through (text) message, holding its content as
// sent.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String mContent;

    public XGPushTextMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
