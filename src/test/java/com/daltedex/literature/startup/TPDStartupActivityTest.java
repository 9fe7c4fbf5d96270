package com.daltedex.literature.startup;

import android.app.Application;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.test.AppState;
import com.daltedex.test.NovelTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher activity's bookkeeping and where it goes. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TPDStartupActivityTest {

    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        TPDStartupActivity a = Robolectric.buildActivity(TPDStartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return next;
    }

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void firstRunOpensLandingPageOnceThenTabs() {
        Intent first = launch();
        assertEquals(LandingPageActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(PrefUtil.getKeyLong(TPDStartupActivity.FIRST_START_TIME, 0) > 0);
        assertTrue(PrefUtil.getKeyBoolean("first_launch", false));
        assertFalse(PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true));

        Intent later = launch();
        assertEquals(TPDTabActivity.class.getName(), later.getComponent().getClassName());
        assertTrue(later.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(PrefUtil.getKeyBoolean("first_launch", true));
    }

    @Test
    public void aNewDayCountsAsFirstLaunchOnTwoLaterDaysOnly() {
        launch();
        for (int day = 2; day <= 4; day++) {
            PrefUtil.setKey("tp_app_start_date", "1999-01-0" + day);
            launch();
            boolean counted = day <= 3;
            assertEquals("day " + day, counted, PrefUtil.getKeyBoolean("first_launch", false));
            assertEquals(Math.min(day, 3), PrefUtil.getKeyInt("fate_app_start_time", 0));
        }
    }
}
