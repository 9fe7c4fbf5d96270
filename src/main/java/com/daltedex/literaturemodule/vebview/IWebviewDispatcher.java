package com.daltedex.literaturemodule.vebview;

import android.content.Context;

/**
 * Handles the app's own links (literature://...) met in a web page; true when it took the url.
 */
public interface IWebviewDispatcher {
    boolean filterUrl(Context context, String url, WebViewCallback webviewCallback);
}
