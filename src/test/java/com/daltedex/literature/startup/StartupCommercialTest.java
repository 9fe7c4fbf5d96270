package com.daltedex.literature.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.literature.R;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.AppState;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The startup ad, decided by StartupCommercialManager and shown by StartupCommercialActivity. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartupCommercialTest {

    private static final int TU = AdsConstant.TYPE_STARTUP_ADS;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private Intent decide() {
        // the tabs activity decides, with itself as the context
        StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(
                Robolectric.buildActivity(Activity.class).setup().get(), true);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void managerDecidesFromItsGatesAndTheControlData() throws Exception {
        PrefUtil.setKey("ad_gate_open", false);
        assertNull(decide());
        assertTrue(PrefUtil.getKeyBoolean("first_show_startup", true));
        PrefUtil.setKey("ad_gate_open", true);
        // the very first start only clears the first-run flag
        assertNull(decide());
        assertFalse(PrefUtil.getKeyBoolean("first_show_startup", true));

        // the control data, fetched as the app does after the tabs open
        StubServer.start(0);
        CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(TU, new int[]{1, 100, 101, 107, 118});
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(TU, -1);
        assertNotNull(data);
        ControlServerData.DataId first = null;
        for (ControlServerData.DataId id : data.dataId) {
            if (first == null && id.adPlatformId != 1 && "openscreen".equals(id.style)) {
                first = id;
            }
        }
        Intent ad = decide();
        assertNotNull(ad);
        assertEquals(StartupCommercialActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(first.adPlatformId, ad.getIntExtra(StartupCommercialActivity.EXTRA_PLATFORM, 0));
        assertNotNull(ad.getStringExtra(StartupCommercialActivity.EXTRA_DATA));
        assertEquals(data.show_madb, ad.getIntExtra(StartupCommercialActivity.EXTRA_MADB, -1));
        // within show_interval seconds of an exposure no ad is shown
        assertTrue(data.show_interval > 0);
        StartupCommercialManager.getInstance().onExposed(TU);
        assertNull(decide());
    }

    @Test
    public void adScreenShowsThePlatformAdAndClosesWhenItEnds() throws Exception {
        Intent intent = new Intent(app, StartupCommercialActivity.class)
                .putExtra(StartupCommercialActivity.EXTRA_PLATFORM, 107)
                .putExtra(StartupCommercialActivity.EXTRA_DATA, "s1")
                .putExtra(StartupCommercialActivity.EXTRA_MADB, 2);
        StartupCommercialActivity a = Robolectric.buildActivity(StartupCommercialActivity.class, intent).setup().get();
        ViewGroup container = a.findViewById(R.id.startup_ad_container);
        assertTrue(container.findViewWithTag("placeholder_ad").isShown());
        assertFalse(StartupCommercialManager.getInstance().isTimeoutFromExposed(300000L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(a.isFinishing());
    }
}
