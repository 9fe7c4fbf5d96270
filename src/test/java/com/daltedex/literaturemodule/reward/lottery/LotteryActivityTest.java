package com.daltedex.literaturemodule.reward.lottery;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.reward.ServerState;
import com.daltedex.literaturemodule.reward.dialog.RewardDialogFragment;
import com.daltedex.literaturemodule.reward.dialog.RewardDialogPiecesFragment;
import com.daltedex.literaturemodule.reward.feedback.RewardFeedbackActivity;
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryActivityTest {

    private static final String ENTER = "/firefly/lottery_center/enter_v2?version=v1";

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** The lottery as the app opens it, once it shows the server's points. */
    private static LotteryActivity open() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toLottery(from, -1);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, nextStarted(LotteryActivity.class)).setup().get();
        String points = "我的积分：" + result(ENTER).getAsJsonObject().get("currentPoints").getAsLong();
        waitFor("lottery", () -> points.equals(((android.widget.TextView) lottery.findViewById(R.id.act_lottery_points)).getText().toString()));
        return lottery;
    }

    private static boolean historyHas(String change) throws Exception {
        return result("/firefly/task_center/points_history?page=1&count=20").toString().contains("\"change\":\"" + change + "\"");
    }

    /** The first draw is free, later ones cost points (too few: the welfare centre); the prize claim needs an address. */
    @Test
    public void freeFirstDrawThenPaidDrawsAndThePrizeClaim() throws Exception {
        JsonObject config = result(ENTER).getAsJsonObject();
        int cost = config.get("usePointsNum").getAsInt();
        assertEquals(0, config.get("currentPoints").getAsLong());
        open().findViewById(R.id.act_lottery_draw).performClick();
        waitFor("free draw", () -> !result(ENTER).getAsJsonObject().get("isFirstGetReward").getAsBoolean());
        assertFalse(historyHas("-" + cost));

        ServerState.set("points", (long) cost - 1);
        open().findViewById(R.id.act_lottery_draw).performClick();
        nextStarted(WelfareCenterActivity.class);
        assertEquals(cost - 1, result(ENTER).getAsJsonObject().get("currentPoints").getAsLong());

        ServerState.set("points", (long) cost);
        open().findViewById(R.id.act_lottery_draw).performClick();
        waitFor("paid draw", () -> historyHas("-" + cost));

        // enough chips: the prize's claim button opens the claim form
        JsonObject prize = config.getAsJsonArray("myReward").get(0).getAsJsonObject();
        ServerState.set("chips", prize.get("canExchangeAwardChipNum").getAsInt());
        open().findViewById(R.id.item_lottery_my_reward_button).performClick();
        RewardFeedbackActivity claim = Robolectric.buildActivity(RewardFeedbackActivity.class,
                nextStarted(RewardFeedbackActivity.class)).setup().get();
        ((EditText) claim.findViewById(R.id.act_reward_feedback_name)).setText("Li Lei");
        ((EditText) claim.findViewById(R.id.act_reward_feedback_phone)).setText("13800000001");
        claim.findViewById(R.id.act_reward_feedback_submit).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        List<?> claims = (List<?>) ServerState.get("prizeClaims");
        assertTrue(claims.isEmpty());

        ((EditText) claim.findViewById(R.id.act_reward_feedback_address)).setText("1 Long Street");
        claim.findViewById(R.id.act_reward_feedback_submit).performClick();
        waitFor("claim", claim::isFinishing);
        Map<?, ?> recorded = (Map<?, ?>) claims.get(0);
        assertEquals(prize.get("desc").getAsString(), recorded.get("reward_name"));
        assertEquals("Li Lei", recorded.get("username"));
        assertEquals("13800000001", recorded.get("phone"));
        assertEquals("1 Long Street", recorded.get("address"));
    }

    private static String dialogText(AppCompatActivity host, String tag, int id) {
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** The reward dialogs, rebuilt by the system (a rotation), keep their type and message. */
    @Test
    public void rewardDialogsRebuiltByTheSystemKeepTheirText() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        RewardDialogFragment.Companion.newInstance(RewardDialogFragment.Companion.getTYPE_NO_REWARD())
                .show(host.get().getSupportFragmentManager(), "reward");
        RewardDialogPiecesFragment.Companion.newInstance("兑换成功，明天再来")
                .show(host.get().getSupportFragmentManager(), "pieces");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("前往阅读", dialogText(host.get(), "reward", R.id.btn_read));

        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("前往阅读", dialogText(host.get(), "reward", R.id.btn_read));
        assertEquals("兑换成功，明天再来", dialogText(host.get(), "pieces", R.id.content));
    }
}
