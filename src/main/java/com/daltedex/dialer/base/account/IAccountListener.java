package com.daltedex.dialer.base.account;

/**
 * Hears login and logout; see AccountUtil.registerListener. Override what is needed.
 */
public abstract class IAccountListener {

    /**
     * A login finished; loginFrom is the tag given to AccountUtil.login.
     */
    public void onLoginSuccess(String loginFrom) {
    }

    /**
     * The user left the login screen without logging in.
     */
    public void onLoginExitByUser(String loginFrom, int type) {
    }

    public void onLogoutSuccess(boolean byUser) {
    }
}
