package com.daltedex.literaturemodule.book.read;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.ReaderView;
import com.daltedex.literaturemodule.book.read.readerpage.local.PageMode;
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Page turning: each page mode chosen in the settings dialog turns forward and back across a chapter edge. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PageTurnTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static String chapterText(PageLoader loader) {
        StringBuilder sb = new StringBuilder();
        for (TxtPage p : loader.mCurPageList) {
            sb.append(text(p));
        }
        return sb.toString();
    }

    @Test
    public void everyPageModeTurnsForwardAndBackAcrossAChapterEdge() throws Exception {
        long bookId = storeBook(0);
        JsonObject one = chapter(bookId, 1), two = chapter(bookId, 2);
        ReadActivity a = open(bookId).get();
        ReaderView r = reader(a);
        PageLoader loader = loader(a);
        turn(a, true); // off the cover of chapter 1

        // simulation (the default) last, so that choosing it changes the mode
        int[] modes = {R.id.read_setting_rb_cover, R.id.read_setting_rb_slide, R.id.read_setting_rb_none,
                R.id.read_setting_rb_scroll, R.id.read_setting_rb_simulation};
        PageMode[] chosen = {PageMode.COVER, PageMode.SLIDE, PageMode.NONE, PageMode.SCROLL, PageMode.SIMULATION};
        for (int m = 0; m < modes.length; m++) {
            int mode = modes[m];
            menu(a);
            a.findViewById(R.id.layout_read_bottom_setting).performClick();
            Dialog settings = ShadowDialog.getLatestDialog();
            settings.findViewById(mode).performClick();
            settings.dismiss();
            assertEquals(chosen[m], ReadSettingManager.Companion.get().getPageMode());
            boolean scroll = mode == R.id.read_setting_rb_scroll;
            String name = a.getResources().getResourceEntryName(mode);

            for (int i = 0; i < 8 && loader.getMCurChapterPos() == 1; i++) {
                if (scroll) {
                    drag(r, r.getWidth() / 2f, r.getHeight() * 0.8f, r.getWidth() / 2f, r.getHeight() * 0.2f);
                    settle(r);
                } else {
                    turn(a, true);
                }
            }
            assertEquals(name, 2, loader.getMCurChapterPos());
            assertEquals(name, two.get("chapterTitle").getAsString(), loader.getChapterTitle());
            assertEquals(name, visible(two.get("chapterContent").getAsString()), chapterText(loader));
            if (!scroll) {
                assertEquals(name, 0, loader.mCurPage.position);
                assertTrue(name, visible(two.get("chapterContent").getAsString()).startsWith(text(loader.mCurPage)));
            }

            for (int i = 0; i < 8 && loader.getMCurChapterPos() == 2; i++) {
                if (scroll) {
                    drag(r, r.getWidth() / 2f, r.getHeight() * 0.2f, r.getWidth() / 2f, r.getHeight() * 0.8f);
                    settle(r);
                } else {
                    turn(a, false);
                }
            }
            assertEquals(name, 1, loader.getMCurChapterPos());
            assertEquals(name, one.get("chapterTitle").getAsString(), loader.getChapterTitle());
            if (!scroll) {
                assertEquals(name, loader.mCurPageList.size() - 1, loader.mCurPage.position);
                assertTrue(name, visible(one.get("chapterContent").getAsString()).endsWith(text(loader.mCurPage)));
            }
        }
    }

    @Test
    public void aTurnBackGivenUpInTheNextChapterStaysOnItsSecondPage() throws Exception {
        long bookId = storeBook(0);
        ReadActivity a = open(bookId).get();
        ReaderView r = reader(a);
        PageLoader loader = loader(a);
        for (int i = 0; i < 10 && loader.getMCurChapterPos() == 1; i++) {
            turn(a, true);
        }
        turn(a, true); // chapter 2's second page
        assertEquals(2, loader.getMCurChapterPos());
        assertEquals(1, loader.mCurPage.position);

        // a drag back (rightwards) that turns round before the finger lifts: the page springs back
        float y = r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (float x : new float[]{150, 200, 170}) {
            idle(50);
            r.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        r.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 170, y, 0));
        settle(r);
        assertEquals(2, loader.getMCurChapterPos());
        assertEquals(1, loader.mCurPage.position);
    }
}
