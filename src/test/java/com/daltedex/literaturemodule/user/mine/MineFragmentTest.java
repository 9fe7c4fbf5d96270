package com.daltedex.literaturemodule.user.mine;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity;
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
public class MineFragmentTest {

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

    private static String text(AppCompatActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The mine tab shows the account, read minutes and points, and follows the server's points. */
    @Test
    public void showsReadMinutesAndPointsFromTheServer() throws Exception {
        logIn(null);
        UserManager.INSTANCE.setUserReadTime(150);  // as the reader's sync_reading_time answer stores it

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity host = controller.setup().get();
        MineFragment mine = MineFragment.Companion.newInstance();
        mine.setCurrentFragment(true);  // as the tab host does, before adding it
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        waitFor("mine tab", () -> host.findViewById(R.id.read_time) != null);
        assertNotEquals("点击登录", text(host, R.id.frag_mine_nickname));
        assertEquals("2", text(host, R.id.read_time));
        assertEquals("0", text(host, R.id.points));

        // the welfare link: signing in there raises the points shown on the tab
        host.findViewById(R.id.frag_mine_welfare_rel).performClick();
        ActivityController<WelfareCenterActivity> center = Robolectric.buildActivity(WelfareCenterActivity.class,
                nextStarted(WelfareCenterActivity.class)).setup();
        WelfareCenterActivity welfare = center.get();
        waitFor("welfare center", () -> welfare.findViewById(R.id.iv_sign_in) != null);
        welfare.findViewById(R.id.iv_sign_in).performClick();
        waitFor("points on the tab", () -> "10".equals(text(host, R.id.points)));
        assertEquals("2", text(host, R.id.read_time));
        center.destroy();
        controller.destroy();
    }
}
