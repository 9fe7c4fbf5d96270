package com.daltedex.smartdialer.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

/**
 * Login state for the dialer side and its web pages.
 */
public class LoginUtil {

    public static boolean isLogged() {
        return AccountUtil.isLogged();
    }

    /**
     * The account secret kept at login, or "".
     */
    public static String getSecret() {
        return PrefEssentialUtil.getKeyString("seattle_tp_secret", "");
    }

    /**
     * A page needs login when it asks for it (query need_login=true or 1) and nobody is logged in.
     */
    public static boolean needLogin(String url) {
        if (TextUtils.isEmpty(url) || isLogged()) {
            return false;
        }
        try {
            String value = Uri.parse(url).getQueryParameter("need_login");
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        } catch (Exception e) {
            return false;
        }
    }
}
