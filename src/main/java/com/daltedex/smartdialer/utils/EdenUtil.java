package com.daltedex.smartdialer.utils;

import android.webkit.CookieManager;

import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * The web pages' login cookie: the install's auth token on the page host.
 */
public class EdenUtil {

    public static void refreshEdenCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(NetHandler.BASE_URL, "auth_token=" + WebSearchLocalAssistant.getAuthToken());
        cookieManager.flush();
    }
}
