package com.daltedex.literaturemodule.book.read;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.ReaderView;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the reader job tests: the reader opened as the app opens it, and taps and drags on its views. */
public final class ReaderSupport {

    private ReaderSupport() {
    }

    /** The i-th book of the server's store home, forgotten by the local store (see forget). */
    public static long storeBook(int i) throws Exception {
        long id = result("/firefly/enter_bookcity_index_v2?page_num=1&page_count=3").getAsJsonObject()
                .getAsJsonArray("storeBooks").get(i).getAsJsonObject().get("bookId").getAsLong();
        forget(id);
        return id;
    }

    /** The server's book detail (with its chapter list). */
    public static JsonObject book(long bookId) throws Exception {
        return result("/firefly/enter_bookinfo_index?bookId=" + bookId).getAsJsonObject()
                .getAsJsonObject("detailedBookInfo");
    }

    /** The server's chapter (title and text). */
    public static JsonObject chapter(long bookId, int chapterId) throws Exception {
        return result("/firefly/get_content_by_chapterId?bookId=" + bookId + "&chapterId=" + chapterId
                + "&chapterCount=1").getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
    }

    /** Forgets what the local store kept of a book (it lives across tests), as on a fresh install. */
    public static void forget(long bookId) {
        DBHandler.Companion.getInstance().removeBooksByIds(new java.util.ArrayList<>(Collections.singletonList(bookId)));
        DBHandler.Companion.getInstance().removeChapterByBookId(bookId);
        ReadPageManager.setOpenPageByteLength(-1);
    }

    /** The reader controller for the intent IntentHelper.toBookRead starts from an activity. */
    public static ActivityController<ReadActivity> open(long bookId) throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toBookRead(from, new BookReadEntrance(bookId, 0, false));
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, intent).setup().visible();
        PageLoader loader = loader(c.get());
        waitFor("the book open", () -> loader.isBookOpen());
        return c;
    }

    public static ReaderView reader(ReadActivity a) {
        return a.findViewById(R.id.view_reader);
    }

    public static PageLoader loader(ReadActivity a) {
        return reader(a).getPageLoader();
    }

    /** The visible text of a page. */
    public static String text(TxtPage page) {
        StringBuilder sb = new StringBuilder();
        for (String line : page.lines) {
            sb.append(line);
        }
        return visible(sb.toString());
    }

    public static String visible(String text) {
        return text.replaceAll("\\s", "");
    }

    /** A finger down and up on a view at (x, y). */
    public static void tap(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap in the middle of a view, as a finger would (the view must be laid out). */
    public static void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A slow drag from (x0, y0) to (x1, y1) in steps (no fling). */
    public static void drag(View v, float x0, float y0, float x1, float y1) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            idle(50);
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        idle(300);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Turns a page by a tap on the reader's right (forward) or left edge, and lets the animation end. */
    public static void turn(ReadActivity a, boolean forward) throws Exception {
        ReaderView r = reader(a);
        tap(r, forward ? r.getWidth() - 20 : 20, r.getHeight() / 2f);
        settle(r);
    }

    /** Steps the reader's animation (computeScroll, which Robolectric does not drive) to its end. */
    public static void settle(ReaderView r) throws Exception {
        waitFor("the page animation", () -> {
            r.computeScroll();
            return !r.isRunning();
        });
    }

    /** Opens the top and bottom bars by a tap in the reader's centre. */
    public static void menu(ReadActivity a) {
        ReaderView r = reader(a);
        tap(r, r.getWidth() / 2f, r.getHeight() / 2f);
        idle(300);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
