package com.daltedex.literaturemodule.book.read;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Reading time and position: the page left is where the book reopens; the time read reaches the server's sync. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadTimeAndPositionTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Today's reading seconds the server holds (a sync of 0 seconds, signed as the app signs). */
    private static long serverSeconds() throws Exception {
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("0" + new SimpleDateFormat("yyyyMMdd").format(new Date())).getBytes(StandardCharsets.UTF_8))));
        return result("/firefly/task_center/sync_reading_time?reading_time=0&sign=" + sign)
                .getAsJsonObject().get("today_reading_time").getAsLong();
    }

    @Test
    public void positionIsRestoredAndReadingTimeReachesTheServer() throws Exception {
        long before = serverSeconds();
        long bookId = storeBook(9);
        ActivityController<ReadActivity> c = open(bookId);
        ReadActivity a = c.get();
        long start = System.currentTimeMillis();

        // two pages read for about 16 s each (a page counts for at most 30 s, by the wall clock)
        Thread.sleep(16_000);
        turn(a, true);
        Thread.sleep(16_000);
        turn(a, true);
        PageLoader loader = loader(a);
        int chapter = loader.getMCurChapterPos();
        List<String> page = loader.mCurPage.lines;

        // leaving saves the position; reopened (with nothing kept in memory) the book shows that page
        idle(300);
        c.pause().stop().destroy();
        long read = (System.currentTimeMillis() - start) / 1000;
        idle(300);
        ReadPageManager.setOpenPageByteLength(-1);
        ReadPageManager.setChapterId(0);
        a = open(bookId).get();
        PageLoader reopened = loader(a);
        assertEquals(chapter, reopened.getMCurChapterPos());
        assertEquals(page, reopened.mCurPage.lines);
        assertNotEquals("cover", reopened.mCurPage.pageType);

        // the handler syncs what was read 30 s after its first use in a process (this test's open,
        // when it runs first), and at its first use (its initialiser) in the next process: here
        // run directly, as the class is initialised only once per JVM
        waitFor("the time recorded", () -> PrefUtil.getKeyLong("read_time_value", 0) > 30 || serverSeconds() - before > 30);
        for (int i = 0; i < 20; i++) { // an upload under way ends
            idle(50);
            Thread.sleep(50);
        }
        if (PrefUtil.getKeyLong("read_time_value", 0) > 30) {
            Method sync = ReadTimeHandler.class.getDeclaredMethod("syncReadingTime");
            sync.setAccessible(true);
            sync.invoke(ReadTimeHandler.INSTANCE);
        }
        waitFor("the time synced", () -> serverSeconds() - before > 30);
        long synced = serverSeconds() - before;
        assertTrue(synced + " of " + read, synced <= read);
        waitFor("the synced time taken off", () -> PrefUtil.getKeyLong("read_time_value", 0) < 30);
    }
}
