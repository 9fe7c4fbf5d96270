package com.daltedex.dialer.commercial.vip.ui;

import android.content.Intent;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.vip.VIP;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying VIP asks for login first, and refuses without the agreement ticked. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayVIPActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        forgetLogin();
        VIP.clearVIP();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loggedOutOpensLoginAndUntickedAgreementIsRefused() throws Exception {
        PayVIPActivity pay = Robolectric.buildActivity(PayVIPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayVIPActivity.class)).setup().get();
        pay.findViewById(R.id.open_vip).performClick();
        logIn(nextStarted(LoginActivity.class));
        assertTrue(AccountUtil.isLogged());

        pay.findViewById(R.id.agree_txt).performClick();
        ShadowToast.reset();
        pay.findViewById(R.id.open_vip).performClick();
        assertEquals("请阅读并勾选VIP会员协议", ShadowToast.getTextOfLatestToast());
        assertFalse(VIP.sIsVip);
        assertEquals("立即开通", ((TextView) pay.findViewById(R.id.open_vip)).getText().toString());
    }
}
