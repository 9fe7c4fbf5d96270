package com.daltedex.literaturemodule.reward.welfare;

import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;

import com.daltedex.literaturemodule.data.net.module.reward.welfare.TaskDetailsBean;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NovelTestRunner.class)
public class RewardTaskManagerTest {

    private static final String TASKS = "{newUserTasks:[{id:2,rewardNum:100,taskStatus:1},{id:3,rewardNum:30,taskStatus:0}],"
            + "dailyTasks:{readingTasks:{tasks:[{id:21,rewardNum:10,taskStatus:1,needReadingMinute:5},"
            + "{id:22,rewardNum:30,taskStatus:0,needReadingMinute:30},{id:23,rewardNum:60,taskStatus:0,needReadingMinute:60}]}}}";

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Unclaimed points are the finished, unclaimed tasks' rewards, counted afresh on each update; the
     * next reading task is the first above the minutes read, and reaching it finishes it on the server
     * and adds its reward once.
     */
    @Test
    public void unclaimedPointsAndNextReadingTask() throws Exception {
        StubServer.start(0);
        TaskDetailsBean details = new Gson().fromJson(TASKS, TaskDetailsBean.class);
        RewardTaskManager tasks = RewardTaskManager.INSTANCE;
        UserManager.INSTANCE.setUserReadTime(25 * 60);
        tasks.updateTaskData(details);
        tasks.updateTaskData(details);
        assertEquals(110, tasks.getTotalUnclaimed());
        assertEquals(60, tasks.getMaxTaskReadTime());
        assertEquals(5, tasks.getNextTaskNeedTimes());

        UserManager.INSTANCE.setUserReadTime(30 * 60);
        assertEquals(0, tasks.getNextTaskNeedTimes());
        waitFor("finish_task answer", () -> tasks.getTotalUnclaimed() != 110);
        assertEquals(140, tasks.getTotalUnclaimed());
    }
}
