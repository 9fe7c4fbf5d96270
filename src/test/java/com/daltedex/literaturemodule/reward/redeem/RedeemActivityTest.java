package com.daltedex.literaturemodule.reward.redeem;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
public class RedeemActivityTest {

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

    private static RedeemFragment shownFragment(RedeemActivity activity, Fragment notThis) throws Exception {
        waitFor("redeem rules", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.act_redeem_container);
            return f instanceof RedeemFragment && f != notThis && f.getView() != null
                    && ((RedeemFragment) f).getMRecycle().findViewHolderForAdapterPosition(1) != null;
        });
        return (RedeemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.act_redeem_container);
    }

    /** Taps the first rule (1 day without ads, 100 points), then the dialog's redeem button. */
    private static void redeemFirstRule(RedeemFragment fragment) throws Exception {
        RecyclerView.ViewHolder row = fragment.getMRecycle().findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.exchange_imag).performClick();
        FragmentActivity activity = fragment.getActivity();
        waitFor("redeem dialog", () -> {
            Fragment d = activity.getSupportFragmentManager().findFragmentByTag("RedeemDialogFragment");
            return d != null && d.getView() != null;
        });
        activity.getSupportFragmentManager().findFragmentByTag("RedeemDialogFragment")
                .getView().findViewById(R.id.tv_do_redeem).performClick();
    }

    /** With too few points redeeming leads to the welfare center; with enough, it grants the no-ad time. */
    @Test
    public void tooFewPointsThenRedeemNoAdTime() throws Exception {
        logIn(null);
        ActivityController<RedeemActivity> redeem = Robolectric.buildActivity(RedeemActivity.class).setup();
        RedeemFragment first = shownFragment(redeem.get(), null);
        redeemFirstRule(first);
        Intent welfare = nextStarted(WelfareCenterActivity.class);
        assertFalse(UserManager.INSTANCE.hasNoAd());

        // in the welfare center: claim the login task's 100 points, then come back
        redeem.pause().stop();
        ActivityController<WelfareCenterActivity> center = Robolectric.buildActivity(WelfareCenterActivity.class, welfare).setup();
        waitFor("novice tasks", () -> center.get().findViewById(R.id.ll_container) != null
                && ((ViewGroup) center.get().findViewById(R.id.ll_container)).getChildCount() > 1);
        View loginTask = ((ViewGroup) center.get().findViewById(R.id.ll_container)).getChildAt(1);
        loginTask.findViewById(R.id.tv_done).performClick();
        waitFor("points", () -> UserManager.INSTANCE.getUserPoints() == 100);
        center.pause().stop().destroy();
        redeem.restart().start().resume();

        redeemFirstRule(shownFragment(redeem.get(), first));
        waitFor("no-ad time", () -> UserManager.INSTANCE.hasNoAd());
        assertEquals(0, UserManager.INSTANCE.getUserPoints());
        assertNotNull(redeem.get().getSupportFragmentManager().findFragmentByTag("RedeemSuccessDialogFragment"));
        redeem.destroy();
    }
}
