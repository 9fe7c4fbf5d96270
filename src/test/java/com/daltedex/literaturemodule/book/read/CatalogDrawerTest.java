package com.daltedex.literaturemodule.book.read;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.detail.BookDetailActivity;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Catalog drawer: chapter list, order toggle, a picked chapter opens; the header opens the detail. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatalogDrawerTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Lets the drawer slide (its computeScroll is not driven by Robolectric) until it is open or closed. */
    private static void slide(DrawerLayout drawer, boolean open) throws Exception {
        waitFor("the drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START) == open && drawer.isDrawerVisible(Gravity.START) == open;
        });
    }

    private static List<String> rows(ListView list, List<Integer> colors) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.holder_catalogue_title);
            titles.add(t.getText().toString());
            colors.add(t.getCurrentTextColor());
        }
        return titles;
    }

    @Test
    public void drawerListsOrdersAndOpensChaptersAndTheDetail() throws Exception {
        long bookId = storeBook(3);
        JsonObject book = book(bookId);
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= book.get("bookChapterNumber").getAsInt(); i++) {
            expected.add(chapter(bookId, i).get("chapterTitle").getAsString());
        }
        ReadActivity a = open(bookId).get();
        PageLoader loader = loader(a);
        turn(a, true); // off the cover
        DrawerLayout drawer = a.findViewById(R.id.ac_read_drawer);
        ListView list = a.findViewById(R.id.frag_catalogue_recycler);

        menu(a);
        a.findViewById(R.id.layout_read_bottom_catalog).performClick();
        slide(drawer, true);
        idle(100);
        List<Integer> colors = new ArrayList<>();
        assertEquals(expected, rows(list, colors));
        assertEquals(Color.parseColor("#e45757"), (int) colors.get(0)); // the chapter being read
        TextView order = a.findViewById(R.id.frag_catalogue_order);
        assertEquals("正序", order.getText().toString());

        order.performClick();
        idle(100);
        assertEquals("倒序", order.getText().toString());
        List<String> reversed = new ArrayList<>(expected);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, rows(list, new ArrayList<>()));

        // the first row now is the last chapter: it opens at its start with the server's text
        int last = expected.size();
        list.getChildAt(0).performClick();
        slide(drawer, false);
        waitFor("the picked chapter", () -> loader.getMCurChapterPos() == last);
        JsonObject picked = chapter(bookId, last);
        assertEquals(picked.get("chapterTitle").getAsString(), loader.getChapterTitle());
        StringBuilder text = new StringBuilder();
        for (TxtPage p : loader.mCurPageList) {
            text.append(text(p));
        }
        assertEquals(visible(picked.get("chapterContent").getAsString()), text.toString());
        assertEquals(0, loader.mCurPage.position);

        // the header opens the book's detail (taps on it are debounced by 600 ms of the wall clock)
        menu(a);
        a.findViewById(R.id.layout_read_bottom_catalog).performClick();
        slide(drawer, true);
        Thread.sleep(650);
        a.findViewById(R.id.frag_catalogue_book_name).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bookId, ((BookDetailEntrance) detail.getSerializableExtra("entrance")).getBookId());
    }
}
