// Stand-in for the X5 (Tencent TBS) web view: the answer to a JavaScript alert or confirm, handed
// on to the platform's own android.webkit.JsResult it wraps.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult mResult;

    public JsResult(android.webkit.JsResult result) {
        mResult = result;
    }

    public void confirm() {
        mResult.confirm();
    }

    public void cancel() {
        mResult.cancel();
    }
}
