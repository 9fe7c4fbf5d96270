package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.library.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The login state of the account (kept in PrefEssentialUtil) and the listeners told of its
 * changes.
 */
public class AccountUtil {

    public static final String KEY_ACCOUNT = "touchpal_phonenumber_account";
    public static final String KEY_COOKIE = "seattle_tp_cookie";
    private static final String AUTH_TOKEN_PREFIX = "auth_token=";

    /**
     * Login result posted on the library RxBus under "LOGIN_SUCCESS": 1 logged in.
     */
    public static final int LOGIN_RESULT_SUCCESS = 1;

    private static final List<IAccountListener> sListeners = new ArrayList<>();

    public static boolean isLogged() {
        return !TextUtils.isEmpty(PrefEssentialUtil.getKeyString(KEY_ACCOUNT, ""));
    }

    /**
     * The account the user logged in with, "" when logged out.
     */
    public static String getUserId() {
        return PrefEssentialUtil.getKeyString(KEY_ACCOUNT, "");
    }

    /**
     * The auth token: the text after "auth_token=" in the stored cookie, up to ";".
     */
    public static String getAuthToken() {
        String cookie = PrefEssentialUtil.getKeyString(KEY_COOKIE, "");
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        int start = cookie.indexOf(AUTH_TOKEN_PREFIX);
        if (start < 0) {
            return "";
        }
        start += AUTH_TOKEN_PREFIX.length();
        int end = cookie.indexOf(';', start);
        return end < 0 ? cookie.substring(start) : cookie.substring(start, end);
    }

    /**
     * Opens the login screen; loginFrom comes back to the listeners with the result.
     */
    public static void login(Context context, String loginFrom) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_FROM, loginFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Records the account as logged in and tells the listeners.
     */
    public static void onLoginSuccess(String account, String loginFrom) {
        PrefEssentialUtil.setKey(KEY_ACCOUNT, account);
        for (IAccountListener listener : copyListeners()) {
            listener.onLoginSuccess(loginFrom);
        }
        RxBus.getIns().post("LOGIN_SUCCESS", LOGIN_RESULT_SUCCESS);
    }

    /**
     * Tells the listeners that the user left the login screen without logging in.
     */
    public static void onLoginExitByUser(String loginFrom, int type) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLoginExitByUser(loginFrom, type);
        }
    }

    /**
     * Forgets the account and its auth token, then tells the listeners. The activity may be null.
     */
    public static void logout(Activity activity, boolean byUser) {
        PrefEssentialUtil.deleteKey(KEY_ACCOUNT);
        PrefEssentialUtil.deleteKey(KEY_COOKIE);
        for (IAccountListener listener : copyListeners()) {
            listener.onLogoutSuccess(byUser);
        }
    }

    public static void registerListener(IAccountListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void unregisterListener(IAccountListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private static List<IAccountListener> copyListeners() {
        synchronized (sListeners) {
            return new ArrayList<>(sListeners);
        }
    }
}
