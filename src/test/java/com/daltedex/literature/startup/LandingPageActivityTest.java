package com.daltedex.literature.startup;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.library.utils.rxbus.RxBus;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.tools.Activator;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landing page opens the reader with the launch book, else the main tabs. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LandingPageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private long elapsed;

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        System.clearProperty(StubServer.BASE_PROPERTY);
    }

    /** Runs the main looper in 50 ms steps (at most 5 s) until an activity is started. */
    private Intent next() throws InterruptedException {
        elapsed = 0;
        for (; elapsed < 5000; elapsed += 50) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }

    @Test
    public void launchBookOpensReaderAndItsCloseOpensTabs() throws Exception {
        StubServer.start(0);
        LandingPageActivity a = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        // no token yet: the fetch waits for the activation's TokenUpdateEvent
        assertTrue(Activator.activate(true));
        Intent read = next();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(elapsed < 3000);
        BookReadEntrance entrance = (BookReadEntrance) read.getSerializableExtra("entrance");
        assertEquals(10001L, entrance.getBookId());
        assertTrue(entrance.isAutoAddShelf());
        assertFalse(a.isFinishing());
        // the 3 s timer does not navigate a second time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        RxBus.getIns().post("READ_ACTIVITY_FINISH");
        Intent tabs = next();
        assertEquals(TPDTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedFetchOrNoTokenOpensTabs() throws Exception {
        // a token, but the server is gone: the failure opens the tabs at once
        String gone = StubServer.start(0).getBaseUrl();
        StubServer.stop();
        System.setProperty(StubServer.BASE_PROPERTY, gone);
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=t1");
        LandingPageActivity a = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Intent tabs = next();
        assertNotNull(tabs);
        assertEquals(TPDTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue("after " + elapsed + " ms", elapsed < 3000);
        assertTrue(a.isFinishing());

        // no token and none coming: the 3 s timer opens them
        PrefEssentialUtil.setKey("seattle_tp_cookie", "");
        a = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        tabs = next();
        assertNotNull(tabs);
        assertEquals(TPDTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue("after " + elapsed + " ms", elapsed >= 2950);
        assertTrue(a.isFinishing());
    }
}
