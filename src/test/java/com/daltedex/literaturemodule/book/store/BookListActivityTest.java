package com.daltedex.literaturemodule.book.store;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.store.booklist.BookListActivity;
import com.daltedex.literaturemodule.book.store.choice.ChoiceActivity;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import static com.daltedex.literaturemodule.book.Screens.storeRow;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.literaturemodule.book.Screens.texts;
import static com.daltedex.literaturemodule.book.Screens.values;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Book lists: 精选书单 -> a list -> "add" stores the book as shelved and the shelf tab shows it. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookListActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    private static boolean shelved(long bookId) {
        Book b = DBHandler.Companion.getInstance().getBook(bookId);
        return b != null && b.getShelfed();
    }

    @Test
    public void aListedBookAddedGoesOnTheShelf() throws Exception {
        TPDTabActivity tabs = tabs(1);
        waitFor("the default shelf", () -> !DBHandler.Companion.getInstance().getShelfBooks().isEmpty());
        // the first list holding a book that is not on the shelf yet
        JsonArray lists = result("/firefly/handpick_info_get").getAsJsonObject().getAsJsonArray("handpick_info");
        JsonObject list = null;
        JsonObject book = null;
        for (int i = 0; i < lists.size() && book == null; i++) {
            list = lists.get(i).getAsJsonObject();
            for (JsonElement e : result("/firefly/book_list_info_get?book_list_id=" + list.get("book_list_id"))
                    .getAsJsonObject().getAsJsonObject("book_list_info").getAsJsonArray("book_list_all_book_info")) {
                if (book == null && !shelved(e.getAsJsonObject().get("bookId").getAsLong())) {
                    book = e.getAsJsonObject();
                }
            }
        }
        assertTrue("a book off the shelf", book != null);
        long bookId = book.get("bookId").getAsLong();
        String title = book.get("bookTitle").getAsString();

        storeRow(tabs, 102).findViewById(R.id.holder_store_navigation_jingxuan).performClick();
        ChoiceActivity choice = next(ChoiceActivity.class);
        View choices = choice.findViewById(R.id.recycler);
        waitFor("the lists", () -> texts(choices, R.id.title).equals(values(lists, "book_list_name")));
        int at = values(lists, "book_list_name").indexOf(list.get("book_list_name").getAsString());
        ((View) shown(choices, R.id.title).get(at).getParent()).performClick();

        BookListActivity page = next(BookListActivity.class);
        waitFor("the list's books", () -> page.findViewById(R.id.frag_book_list_recycler) != null);
        RecyclerView rows = page.findViewById(R.id.frag_book_list_recycler);
        waitFor("the book's row", () -> {
            List<View> names = shown(rows, R.id.holder_book_list_name);
            for (View name : names) {
                if (title.contentEquals(((TextView) name).getText())) {
                    View row = rows.findContainingItemView(name);
                    row.findViewById(R.id.holder_book_list_add).performClick();
                    return true;
                }
            }
            ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(names.size(), 0);
            return false;
        });
        waitFor("the book stored as shelved", () -> shelved(bookId));

        tabs.findViewById(com.fairy.novel.R.id.ri).performClick();
        View shelf = tabs.getWindow().getDecorView();
        waitFor("the book on the shelf tab", () -> texts(shelf, R.id.holder_shelf_book_title).contains(title));
        Book added = DBHandler.Companion.getInstance().getShelfBooks().get(0);
        assertEquals(title, added.getBookTitle());
        // off the shelf again, so later tests of this run find the shelf they expect
        added.setShelfed(false);
        DBHandler.Companion.getInstance().saveBook(added);
    }
}
