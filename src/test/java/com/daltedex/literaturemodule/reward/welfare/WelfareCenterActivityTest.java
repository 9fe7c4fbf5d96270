package com.daltedex.literaturemodule.reward.welfare;

import static com.daltedex.test.StubApi.waitFor;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareCenterActivityTest {

    @Before
    public void server() throws Exception {
        forgetLogin();
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
        forgetLogin();
    }

    /** J30: the task center fills the screen; signing in asks for login first, then calls sign_in. */
    @Test
    public void fillsFromTaskCenterAndSignsInAfterLogin() throws Exception {
        ActivityController<WelfareCenterActivity> controller =
                Robolectric.buildActivity(WelfareCenterActivity.class).setup();
        WelfareCenterActivity activity = controller.get();
        waitFor("task center", () -> activity.findViewById(R.id.frag_welfare_center_points) != null);
        TextView points = activity.findViewById(R.id.frag_welfare_center_points);
        assertEquals("0", points.getText().toString());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.ll_container)).getChildCount());  // novice tasks
        assertFalse(UserManager.INSTANCE.hasSignIn());

        activity.findViewById(R.id.iv_sign_in).performClick();
        Fragment loggedOut = activity.getSupportFragmentManager().findFragmentById(R.id.act_welfare_center_container);
        logIn(nextStarted(LoginActivity.class));
        waitFor("refetch on login", () -> {
            Fragment now = activity.getSupportFragmentManager().findFragmentById(R.id.act_welfare_center_container);
            return now instanceof WelfareCenterFragment && now != loggedOut;
        });
        // back from the login screen: the put-off sign-in is sent (first day: 10 points)
        controller.pause().stop().restart().start().resume();
        waitFor("sign-in", () -> UserManager.INSTANCE.getUserPoints() == 10);
        TextView shown = activity.findViewById(R.id.frag_welfare_center_points);
        assertEquals("10", shown.getText().toString());
        assertTrue(UserManager.INSTANCE.hasSignIn());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sign_in"));
        controller.destroy();
    }
}
