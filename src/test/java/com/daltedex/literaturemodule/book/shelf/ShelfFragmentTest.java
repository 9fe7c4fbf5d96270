package com.daltedex.literaturemodule.book.shelf;

import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.launch;
import static com.daltedex.literaturemodule.book.Screens.shelfTitles;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shelf: on a later run the cache removal drops what the server names; unfinished books are refreshed. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfFragmentTest {

    private static final long GONE_ID = 990001L; // a book the server no longer knows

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
    public void laterRunDropsRemovedBooksAndRefreshesUnfinishedOnes() throws Exception {
        DBHandler db = DBHandler.Companion.getInstance();
        ActivityController<TPDTabActivity> first = launch();
        waitFor("the default shelf", () -> !db.getShelfBooks().isEmpty() && !shelfTitles(first.get()).isEmpty());
        first.pause().stop().destroy();

        // between runs: a shelved book the server has dropped, and stale update times
        Book gone = new Book();
        gone.setBookId(GONE_ID);
        gone.setBookTitle("下架之书");
        gone.setBookCoverImage("http://img.service.example/novel/cover/990001.png");
        gone.setBookIsFinished(1);
        gone.setShelfed(true);
        gone.setLastTime(System.currentTimeMillis() + 1000);
        db.saveBook(gone);
        Map<Long, String> updated = new HashMap<>();
        for (Book b : db.getShelfBooks()) {
            if (b.getBookIsFinished() == 0) {
                updated.put(b.getBookId(), result("/firefly/enter_bookinfo_index?bookId=" + b.getBookId())
                        .getAsJsonObject().getAsJsonObject("detailedBookInfo").get("bookLatestUpdateTime").getAsString());
                b.setBookLatestUpdateTime("2000-01-01 00:00:00");
                db.saveBook(b);
            }
        }
        assertTrue("unfinished books on the shelf", updated.size() > 1);

        TPDTabActivity later = launch().get();
        waitFor("the dropped book gone", () -> db.getBook(GONE_ID) == null && !shelfTitles(later).isEmpty()
                && !shelfTitles(later).contains(gone.getBookTitle()));
        waitFor("the update times back", () -> {
            for (Map.Entry<Long, String> e : updated.entrySet()) {
                if (!e.getValue().equals(db.getBook(e.getKey()).getBookLatestUpdateTime())) {
                    return false;
                }
            }
            return true;
        });
        assertNull(db.getBook(GONE_ID));
    }
}
