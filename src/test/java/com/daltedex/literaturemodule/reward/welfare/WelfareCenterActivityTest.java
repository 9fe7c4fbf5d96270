package com.daltedex.literaturemodule.reward.welfare;

import static com.daltedex.test.StubApi.waitFor;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.daltedex.test.StubApi.result;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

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

    /** The task center fills the screen; signing in asks for login first, then calls sign_in. */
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

    private static int usedCount(int task) throws Exception {
        for (JsonElement t : result("/firefly/task_center/enter_task_center_v2?autoSignIn=0").getAsJsonObject()
                .getAsJsonObject("taskDetails").getAsJsonObject("dailyTasks").getAsJsonArray("normalTasks")) {
            if (t.getAsJsonObject().get("id").getAsInt() == task) {
                return t.getAsJsonObject().get("usedCount").getAsInt();
            }
        }
        throw new AssertionError("no task " + task);
    }

    /** Runs the main looper in half-second steps (the stand-in video plays 3 s) until done. */
    private static void playUntil(String what, Callable<Boolean> done) throws Exception {
        for (int step = 0; step < 200 && !done.call(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        assertTrue(what, done.call());
    }

    /** Each daily video task's button takes videos until its own limit, then stops. */
    @Test
    public void eachVideoTaskStopsAtItsOwnLimit() throws Exception {
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "me_tab"));
        JsonArray tasks = result("/firefly/task_center/enter_task_center_v2?autoSignIn=0").getAsJsonObject()
                .getAsJsonObject("taskDetails").getAsJsonObject("dailyTasks").getAsJsonArray("normalTasks");
        assertTrue(tasks.size() > 1);
        ActivityController<WelfareCenterActivity> controller = Robolectric.buildActivity(WelfareCenterActivity.class).setup();
        WelfareCenterActivity activity = controller.get();
        waitFor("video tasks", () -> activity.findViewById(R.id.ll_video_container) != null
                && ((ViewGroup) activity.findViewById(R.id.ll_video_container)).getChildCount() >= tasks.size());
        ViewGroup container = activity.findViewById(R.id.ll_video_container);
        View[] go = new View[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            View row = container.getChildAt(container.getChildCount() - tasks.size() + i);
            assertEquals(tasks.get(i).getAsJsonObject().get("title").getAsString(),
                    ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            go[i] = row.findViewById(R.id.tv_normal_task_go);
        }
        for (int i = 0; i < tasks.size(); i++) {
            int id = tasks.get(i).getAsJsonObject().get("id").getAsInt();
            int limit = tasks.get(i).getAsJsonObject().get("limitCount").getAsInt();
            for (int watched = 1; watched <= limit; watched++) {
                for (int j = i; j < tasks.size(); j++) {
                    assertTrue("task " + j + " open", go[j].hasOnClickListeners());
                }
                go[i].performClick();
                int expected = watched;
                playUntil("video " + watched + " of task " + id, () -> usedCount(id) == expected);
            }
            int task = i;
            playUntil("task " + id + " stops at its limit", () -> !go[task].hasOnClickListeners());
        }
        controller.destroy();
    }
}
