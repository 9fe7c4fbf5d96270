package com.daltedex.literaturemodule.book.read;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daltedex.library.utils.DimenUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.page.PageContainer;
import com.daltedex.literaturemodule.book.read.page.PageView;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.book.read.theme.ThemeManager;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.unstoredBook;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older reader opens on the book's cover, turns to the text, and re-lays it for a new size. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldReadActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // a fresh process reads at the default size (index 2, 18sp) with no saved page
        for (ReadTheme theme : ReadTheme.values()) {
            theme.setMTextSizeIndex(2);
            theme.setMTextSizePx(DimenUtil.Companion.sp2px(18f));
        }
        ReadPageManager.setOpenPageByteLength(-1);
    }

    private ActivityController<OldReadActivity> screen;

    @After
    public void tearDown() {
        // leaving the reader drops its theme and user listeners, which would outlive this test
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        StubServer.stop();
    }

    private static String visible(String text) {
        return text.replaceAll("\\s", "");
    }

    private static void tap(View v, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    private static DialogFragment settings(OldReadActivity reader) {
        return (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("MoreFuncFragment");
    }

    @Test
    public void opensOnTheCoverTurnsToTextAndRelaysForALargerSize() throws Exception {
        JsonObject book = unstoredBook();
        long bookId = book.get("bookId").getAsLong();
        String content = result("/firefly/get_content_by_chapterId?bookId=" + bookId + "&chapterId=1&chapterCount=1")
                .getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject().get("chapterContent").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldReadActivity.class)
                .putExtra("entrance", new BookReadEntrance(bookId, 0, false));
        screen = Robolectric.buildActivity(OldReadActivity.class, intent).setup().visible();
        OldReadActivity reader = screen.get();
        View cover = reader.findViewById(R.id.book_cover_view);
        PageView page = ((PageContainer) reader.findViewById(R.id.act_read_page)).getPageView();
        waitFor("the cover", () -> cover.isShown() && page.isPageReady()
                && book.get("bookTitle").getAsString().contentEquals(((TextView) cover.findViewById(R.id.book_name)).getText()));

        View pages = reader.findViewById(R.id.page_container);
        tap(pages, pages.getWidth() - 20);
        waitFor("the text", () -> !cover.isShown());
        TxtPage first = page.getMPageLoader().getMCurPage();
        String shown = visible(String.join("", first.lines));
        assertTrue(shown, shown.length() > 20 && visible(content).contains(shown.substring(shown.length() / 2)));
        int pageCount = page.getMPageLoader().getMPages().size();

        reader.findViewById(R.id.layout_read_bottom_setting).performClick();
        waitFor("the settings", () -> settings(reader) != null && settings(reader).getDialog() != null
                && settings(reader).getDialog().isShowing());
        DialogFragment settings = settings(reader);
        Thread.sleep(650);  // the settings drop taps that follow another within 600 ms (wall clock)
        settings.getDialog().findViewById(R.id.frag_read_setting_size_plus).performClick();
        assertEquals(3, ThemeManager.getInst().getTheme().getMTextSizeIndex());
        // the same opening text, now in fewer characters a line (a short chapter may still fit one page)
        TxtPage relaid = page.getMPageLoader().getMCurPage();
        assertEquals(first.byteLengthFromStart, relaid.byteLengthFromStart);
        assertTrue(widest(relaid) < widest(first));
        assertTrue(page.getMPageLoader().getMPages().size() >= pageCount);
    }

    private static int widest(TxtPage page) {
        int widest = 0;
        for (String line : page.lines) {
            widest = Math.max(widest, visible(line).length());
        }
        return widest;
    }
}
