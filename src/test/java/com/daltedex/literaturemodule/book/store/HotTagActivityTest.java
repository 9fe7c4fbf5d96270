package com.daltedex.literaturemodule.book.store;

import android.view.View;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.store.hottag.HotTagActivity;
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

import java.util.List;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.next;
import static com.daltedex.literaturemodule.book.Screens.storeRow;
import static com.daltedex.literaturemodule.book.Screens.storeSection;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.literaturemodule.book.Screens.texts;
import static com.daltedex.literaturemodule.book.Screens.values;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Hot tag books: a 热门标签 tile opens the tag's page listing the server's books for it. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotTagActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    @Test
    public void tagTileOpensTheTagsBooks() throws Exception {
        // the second tile, so a mix-up of tiles shows
        JsonObject tag = storeSection(6).getAsJsonArray("tagsInfo").get(1).getAsJsonObject();
        List<String> books = values(result("/firefly/get_books_by_tag_id?tag_id=" + tag.get("id").getAsInt())
                .getAsJsonObject().getAsJsonArray("allBooksInfo"), "bookTitle");
        assertTrue("the tag has books", books.size() > 1);

        View row = storeRow(tabs(1), 6);
        row.findViewById(R.id.item2).performClick();
        HotTagActivity page = next(HotTagActivity.class);
        assertEquals(tag.get("name").getAsString(),
                texts(page.findViewById(R.id.titlebarWhite), R.id.title_bar_title_TV).get(0));
        View root = page.getWindow().getDecorView();
        waitFor("the tag's books", () -> !texts(root, R.id.holder_book_total_rank_book_name).isEmpty());
        List<String> shown = texts(root, R.id.holder_book_total_rank_book_name);
        assertEquals(books.subList(0, Math.min(books.size(), shown.size())), shown);

        // rebuilt by the system (a rotation), the page lists the books again
        ActivityController<HotTagActivity> rebuilt = Robolectric.buildActivity(HotTagActivity.class, page.getIntent()).setup().visible();
        waitFor("the books", () -> !texts(rebuilt.get().getWindow().getDecorView(), R.id.holder_book_total_rank_book_name).isEmpty());
        rebuilt.recreate();
        waitFor("the books after the rebuild",
                () -> shown.equals(texts(rebuilt.get().getWindow().getDecorView(), R.id.holder_book_total_rank_book_name)));
    }
}
