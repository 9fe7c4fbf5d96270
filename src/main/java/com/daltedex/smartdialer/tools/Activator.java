package com.daltedex.smartdialer.tools;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.smartdialer.listener.TokenUpdateEvent;

/**
 * Activates the install with the login server, which hands out the auth token in the reply's
 * cookie.
 */
public class Activator {

    private static final String TAG = "Activator";

    /** The activation request passes the interceptor that calls freshActivate: no re-entry. */
    private static boolean sActivating;

    /**
     * Blocking. Without force an install that already has a token is not activated again. On a
     * new token a TokenUpdateEvent is posted on the RxBus.
     */
    public static synchronized boolean activate(boolean force) {
        String oldToken = SPUtil.Companion.getInst().getAuthToken();
        if (!force && !TextUtils.isEmpty(oldToken)) {
            return true;
        }
        if (sActivating) {
            return false;
        }
        sActivating = true;
        try {
            NetHandler.Companion.getInst().activate(ActiveParam.newInstance()).blockingFirst();
            // The interceptor keeps the reply's cookie; the token is read from the essential prefs.
            String cookie = SPUtil.Companion.getInst().getString("literature_cookie");
            if (!TextUtils.isEmpty(cookie)) {
                PrefEssentialUtil.setKey("seattle_tp_cookie", cookie);
            }
        } catch (Exception e) {
            TLog.e(TAG, "activate failed: " + e.getMessage());
            return false;
        } finally {
            sActivating = false;
        }
        String token = SPUtil.Companion.getInst().getAuthToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        if (!token.equals(oldToken)) {
            RxBus.getIns().post(new TokenUpdateEvent(token));
        }
        return true;
    }

    /**
     * Called by reflection when a request went out without a token.
     */
    public static void freshActivate() {
        activate(true);
    }
}
