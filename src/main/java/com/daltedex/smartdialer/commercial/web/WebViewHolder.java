package com.daltedex.smartdialer.commercial.web;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The browser screen's web view, created inside the given frame and following the screen's
 * lifecycle.
 */
class WebViewHolder {

    private final WebView mWebView;

    WebViewHolder(FrameLayout frame) {
        mWebView = new WebView(frame.getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        frame.addView(mWebView, 0, new FrameLayout.LayoutParams(-1, -1));
    }

    boolean canGoBack() {
        return mWebView.canGoBack();
    }

    void goBack() {
        mWebView.goBack();
    }

    void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    void setDownloadListener(DownloadListener listener) {
        mWebView.setDownloadListener(listener);
    }

    void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    void onStart() {
    }

    void onResume() {
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    void onStop() {
    }

    void onDestroy() {
        if (mWebView.getParent() instanceof FrameLayout) {
            ((FrameLayout) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }
}
