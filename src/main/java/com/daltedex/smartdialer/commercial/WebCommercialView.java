package com.daltedex.smartdialer.commercial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * Shows a template (HTML) ad: a local file path or a URL. The page talks to the app through
 * AdJavascriptHandler, registered as "AdJavascriptHandler".
 */
public class WebCommercialView extends WebView {

    public static final String JS_NAME = "AdJavascriptHandler";

    public WebCommercialView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setBackgroundColor(Color.WHITE);
        setWebViewClient(new WebViewClient());
    }

    /**
     * @param handler the page's bridge; null gives the default one of the hosting screen
     */
    public void show(String data, AdJavascriptHandler handler) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (handler == null && getContext() instanceof Activity) {
            handler = new AdJavascriptHandler((Activity) getContext(), this, false);
        }
        if (handler != null) {
            addJavascriptInterface(handler, JS_NAME);
        }
        if (data.startsWith("http://") || data.startsWith("https://") || data.startsWith("file:")) {
            loadUrl(data);
        } else if (new File(data).isFile()) {
            loadUrl("file://" + data);
        } else {
            loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }
}
