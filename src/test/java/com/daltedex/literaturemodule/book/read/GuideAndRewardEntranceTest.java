package com.daltedex.literaturemodule.book.read;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.reward.view.RewardEntranceView;
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager;
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;

/** Guide and reward entrance: the guide on the first open only; the entrance's text follows login, and it opens the welfare centre. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideAndRewardEntranceTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        forgetLogin();
        RewardTaskManager.INSTANCE.clearUserRewardTaskData(); // a fresh process knows no tasks
    }

    @After
    public void tearDown() {
        StubServer.stop();
        forgetLogin();
    }

    private static String entranceText(ReadActivity a) {
        RewardEntranceView entrance = a.findViewById(R.id.reward_entrance_view);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        return ((TextView) entrance.getChildAt(0)).getText().toString();
    }

    /** The server's tasks for the logged-in user: {unclaimed rewards, minutes of the first reading task}. */
    private static int[] serverTasks() throws Exception {
        JsonObject details = result("/firefly/task_center/enter_task_center_v2?_token=" + SPUtil.Companion.getInst().getAuthToken())
                .getAsJsonObject().getAsJsonObject("taskDetails");
        int[] tasks = {0, 0};
        for (JsonElement e : details.getAsJsonArray("newUserTasks")) {
            tasks[0] += e.getAsJsonObject().get("taskStatus").getAsInt() == 1 ? e.getAsJsonObject().get("rewardNum").getAsInt() : 0;
        }
        for (JsonElement e : details.getAsJsonObject("dailyTasks").getAsJsonObject("readingTasks").getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            tasks[0] += t.get("taskStatus").getAsInt() == 1 ? t.get("rewardNum").getAsInt() : 0;
            tasks[1] = tasks[1] == 0 ? t.get("needReadingMinute").getAsInt() : tasks[1];
        }
        return tasks;
    }

    @Test
    public void guideOnFirstOpenOnlyAndEntranceFollowsLogin() throws Exception {
        long bookId = storeBook(8);
        ActivityController<ReadActivity> c = open(bookId);
        ReadActivity a = c.get();
        View guide = a.findViewById(R.id.act_read_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // logged out: "read to earn", and a tap opens the welfare centre
        turn(a, true); // off the cover, where the entrance shows
        assertEquals(a.getString(R.string.A_000041), entranceText(a));
        a.findViewById(R.id.reward_entrance_view).performClick();
        Intent welfare = nextStarted(WelfareCenterActivity.class);

        // the welfare centre asks to log in first (its experiment switch), then loads the user's tasks
        PrefUtil.setKey("controller_result_literature_direct_goto_login", "1");
        Robolectric.buildActivity(WelfareCenterActivity.class, welfare).setup();
        logIn(nextStarted(LoginActivity.class));
        int[] tasks = serverTasks();
        waitFor("the user's tasks", () -> RewardTaskManager.INSTANCE.getTotalUnclaimed() == tasks[0]
                && RewardTaskManager.INSTANCE.getMaxTaskReadTime() > 0);

        // reopened: no guide, and the entrance follows the tasks
        idle(300);
        c.pause().stop().destroy();
        idle(300);
        a = open(bookId).get();
        assertEquals(View.GONE, a.findViewById(R.id.act_read_guide).getVisibility());
        // a user with rewards to claim is asked to claim them, else told the minutes to the next
        assertEquals(tasks[0] > 0 ? a.getString(R.string.A_000042) : a.getString(R.string.A_000043, tasks[1]), entranceText(a));
    }
}
