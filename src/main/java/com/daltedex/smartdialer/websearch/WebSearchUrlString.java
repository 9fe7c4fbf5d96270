package com.daltedex.smartdialer.websearch;

import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * Where the web pages are served from.
 */
public class WebSearchUrlString {

    public static String getBaseUrl() {
        return NetHandler.BASE_URL;
    }
}
