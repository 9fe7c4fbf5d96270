package com.daltedex.dialer.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;

/**
 * Base activity of the dialer screens: while it exists, a finished login is passed to
 * onLogStatusChange with the tag the login was started with.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    private final IAccountListener mAccountListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(String loginFrom) {
            onLogStatusChange(loginFrom);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtil.registerListener(mAccountListener);
    }

    @Override
    protected void onDestroy() {
        AccountUtil.unregisterListener(mAccountListener);
        super.onDestroy();
    }

    /**
     * Called after a login finished; from is the tag given to AccountUtil.login.
     */
    public void onLogStatusChange(String from) {
    }
}
