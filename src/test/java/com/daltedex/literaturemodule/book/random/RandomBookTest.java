package com.daltedex.literaturemodule.book.random;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.reward.RewardTestSupport;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.storeRow;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Random book: 随便看看 shows the server's random book, "换一本" another, read opens it. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RandomBookTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    private static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void casualShowsARandomBookAnotherAndReadsIt() throws Exception {
        // every book of the server, by title
        Map<String, JsonObject> books = new HashMap<>();
        for (JsonElement e : result("/firefly/get_ranking_books?gender=1").getAsJsonObject().getAsJsonArray("rankingBooks")) {
            books.put(e.getAsJsonObject().get("bookTitle").getAsString(), e.getAsJsonObject());
        }
        TPDTabActivity tabs = tabs(1);
        storeRow(tabs, 102).findViewById(R.id.holder_store_navigation_casual).performClick();
        waitFor("the random book", () -> tabs.getSupportFragmentManager().findFragmentByTag("RandomBookFragment") != null
                && ((RandomBookFragment) tabs.getSupportFragmentManager().findFragmentByTag("RandomBookFragment")).getView() != null);
        View dialog = ((RandomBookFragment) tabs.getSupportFragmentManager().findFragmentByTag("RandomBookFragment")).getView();
        String first = text(dialog, R.id.frag_random_book_name);
        assertTrue(first + " is a server book", books.containsKey(first));
        assertEquals(books.get(first).get("bookAuthor").getAsString(), text(dialog, R.id.frag_random_book_author));

        // the server never answers the same book twice in a row
        dialog.findViewById(R.id.frag_random_refresh).performClick();
        waitFor("another book", () -> !first.equals(text(dialog, R.id.frag_random_book_name)));
        String second = text(dialog, R.id.frag_random_book_name);
        assertTrue(second + " is a server book", books.containsKey(second));
        assertEquals(books.get(second).get("bookAuthor").getAsString(), text(dialog, R.id.frag_random_book_author));
        assertNotEquals(first, second);

        dialog.findViewById(R.id.frag_random_book_read).performClick();
        Intent read = RewardTestSupport.nextStarted(ReadActivity.class);
        assertEquals(books.get(second).get("bookId").getAsLong(),
                ((BookReadEntrance) read.getSerializableExtra("entrance")).getBookId());
    }
}
