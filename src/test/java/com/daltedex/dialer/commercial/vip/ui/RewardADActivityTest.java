package com.daltedex.dialer.commercial.vip.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.daltedex.test.StubApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward ad screen shows the unit's reward video and returns; an unknown unit returns at once. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardADActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static RewardADActivity open(int tu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardADActivity.class)
                .putExtra("REQUEST_FLAG", 7).putExtra("TU_FLAG", tu);
        return Robolectric.buildActivity(RewardADActivity.class, intent).setup().get();
    }

    private static View labelled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void knownUnitShowsItsRewardVideoUnknownUnitReturnsAtOnce() throws Exception {
        RewardADActivity ad = open(AdsConst.TYPE_READ_REWARD_VIDEO_ADS);
        StubApi.waitFor("the reward video", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(labelled(video.getWindow().getDecorView(), "Reward video ad") != null);
        assertFalse(ad.isFinishing());
        labelled(video.getWindow().getDecorView(), "Close").performClick();
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());

        RewardADActivity none = open(99999);
        StubApi.waitFor("the screen to return", none::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
    }
}
