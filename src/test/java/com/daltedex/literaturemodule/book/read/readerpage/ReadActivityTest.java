package com.daltedex.literaturemodule.book.read.readerpage;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.BookReadContract;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.literaturemodule.global.IntentHelper;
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
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.unstoredBook;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open and read: the reader opened for a server book shows its first chapter's text. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static String visible(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Test
    public void readerOpensAServerBookAtItsFirstChapter() throws Exception {
        long bookId = unstoredBook().get("bookId").getAsLong();
        JsonObject chapter = result("/firefly/get_content_by_chapterId?bookId=" + bookId + "&chapterId=1&chapterCount=1")
                .getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
        ReadPageManager.setOpenPageByteLength(-1);

        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toBookRead(from, new BookReadEntrance(bookId, 0, false));
        Intent intent = shadowOf(from).getNextStartedActivity();
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().visible().get();
        ReaderView reader = activity.findViewById(R.id.view_reader);
        PageLoader loader = reader.getPageLoader();
        waitFor("chapter 1 open", () -> loader.isBookOpen() && loader.getMCurChapterPos() == 1);

        assertEquals(chapter.get("chapterTitle").getAsString(), loader.getChapterTitle());
        StringBuilder text = new StringBuilder();
        for (TxtPage page : loader.mCurPageList) {
            for (String line : page.lines) {
                text.append(line);
            }
        }
        assertEquals(visible(chapter.get("chapterContent").getAsString()), visible(text.toString()));

        // chapter 1 opens on its cover; a tap on the right edge turns to the first page of text
        assertEquals("cover", loader.mCurPage.pageType);
        float x = reader.getWidth() - 20, y = reader.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("the first page of text", () -> {
            reader.computeScroll();
            return !reader.isRunning() && !loader.mCurPage.lines.isEmpty();
        });
        assertEquals(loader.mCurPageList.get(1).lines, loader.mCurPage.lines);

        // a chapter the database doesn't hold is no error there, so the network is asked next
        Field presenter = ReadActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((BookReadContract.Presenter) presenter.get(activity)).getChapterFromDB(bookId, 9999)
                .test().assertNoErrors().assertComplete();
    }

    @Test
    public void readerOpenedForABookTheServerCannotFindShowsItsErrorView() throws Exception {
        long bookId = 99999; // not in the server's catalogue (it answers "书籍不存在"), nothing stored
        ReadPageManager.setOpenPageByteLength(-1);
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toBookRead(from, new BookReadEntrance(bookId, 0, false));
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        View error = activity.findViewById(R.id.error_view);
        waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void readerStartedWithoutABookFinishesAndIsDestroyedCleanly() {
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, new Intent()).setup();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }
}
