package com.daltedex.literaturemodule.vebview;

/**
 * The web page a dispatched link came from.
 */
public interface WebViewCallback {
}
