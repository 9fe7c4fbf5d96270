// Stand-in for the X5 (Tencent TBS) web view: the answer to a JavaScript prompt, handed on to the
// platform's own android.webkit.JsPromptResult it wraps.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {

    private final android.webkit.JsPromptResult mPromptResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        mPromptResult = result;
    }

    public void confirm(String value) {
        mPromptResult.confirm(value);
    }
}
