package com.daltedex.literaturemodule.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.test.StubApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared by the rewards and mine screen tests: the screen the app opened, and logging in. */
public final class RewardTestSupport {

    private RewardTestSupport() {
    }

    /**
     * Forgets the login: PrefUtil keeps its SharedPreferences in a static field, which outlives the
     * application Robolectric makes for each test.
     */
    public static void forgetLogin() {
        PrefEssentialUtil.deleteKey(AccountUtil.KEY_ACCOUNT);
        PrefEssentialUtil.deleteKey(AccountUtil.KEY_COOKIE);
    }

    /** The activity the app started last (any screen), checked against the expected class. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in through the login screen the app opened with this intent (or a fresh one). */
    public static void logIn(Intent loginIntent) throws Exception {
        if (loginIntent == null) {
            loginIntent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        }
        Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.libdialer_login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.libdialer_login_code)).setText("1234");
        login.findViewById(R.id.libdialer_login_button).performClick();
        StubApi.waitFor("login", () -> AccountUtil.isLogged() && login.isFinishing());
    }
}
