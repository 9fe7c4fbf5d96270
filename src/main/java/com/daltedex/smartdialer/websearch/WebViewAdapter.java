package com.daltedex.smartdialer.websearch;

/**
 * One face for the two kinds of web view a page bridge may be attached to.
 */
public class WebViewAdapter {

    private final com.tencent.smtt.sdk.WebView mX5WebView;
    private final android.webkit.WebView mWebView;

    public WebViewAdapter(com.tencent.smtt.sdk.WebView webView) {
        mX5WebView = webView;
        mWebView = null;
    }

    public WebViewAdapter(android.webkit.WebView webView) {
        mX5WebView = null;
        mWebView = webView;
    }

    public void loadUrl(String url) {
        if (mX5WebView != null) {
            mX5WebView.loadUrl(url);
        } else if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public boolean post(Runnable action) {
        if (mX5WebView != null) {
            return mX5WebView.post(action);
        } else if (mWebView != null) {
            return mWebView.post(action);
        }
        return false;
    }
}
