// Stand-in for the X5 (Tencent TBS) web view's settings: answers from the platform's own
// android.webkit.WebSettings it wraps.
package com.tencent.smtt.sdk;

public class WebSettings {

    private final android.webkit.WebSettings mSettings;

    public WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }
}
