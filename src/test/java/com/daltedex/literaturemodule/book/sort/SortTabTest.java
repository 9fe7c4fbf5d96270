package com.daltedex.literaturemodule.book.sort;

import android.view.View;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankActivity;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.next;
import static com.daltedex.literaturemodule.book.Screens.shown;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.literaturemodule.book.Screens.texts;
import static com.daltedex.literaturemodule.book.Screens.values;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Categories: the Sort tab shows the server's first module; a category opens its books. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SortTabTest {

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
    public void sortTabShowsTheFirstModuleAndACategoryOpensItsBooks() throws Exception {
        JsonArray categories = result("/firefly/get_completed_classification").getAsJsonObject()
                .getAsJsonArray("classificationInfo").get(0).getAsJsonObject().getAsJsonArray("classficationBooks");
        List<String> names = values(categories, "Bclassification");
        TPDTabActivity tabs = tabs(2);
        View sort = tabs.getWindow().getDecorView();
        waitFor("the categories", () -> names.equals(texts(sort, R.id.name)));

        // the second category, so a mix-up of tiles shows
        JsonObject category = categories.get(1).getAsJsonObject();
        List<String> books = values(result("/firefly/get_books_by_classificationId?classificationId="
                + category.get("BclassificationId").getAsInt()).getAsJsonObject()
                .getAsJsonArray("classificationInfoBooks"), "bookTitle");
        assertTrue("the category has books", !books.isEmpty());
        ((View) shown(sort, R.id.name).get(1).getParent()).performClick();
        BookSortRankActivity page = next(BookSortRankActivity.class);
        assertEquals(category.get("Bclassification").getAsString(),
                texts(page.findViewById(R.id.titlebarWhite), R.id.title_bar_title_TV).get(0));
        View root = page.getWindow().getDecorView();
        waitFor("the category's books", () -> !texts(root, R.id.holder_book_total_rank_book_name).isEmpty());
        List<String> shownBooks = texts(root, R.id.holder_book_total_rank_book_name);
        assertEquals(books.subList(0, Math.min(books.size(), shownBooks.size())), shownBooks);
    }
}
