package com.daltedex.literaturemodule.book.read;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.dialog.ReadExitFragment;
import com.daltedex.literaturemodule.book.read.dialog.ReadRetainRcommendBookManager;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Add to shelf and exit: back on an unshelved book asks to shelve; the top-bar add; back then shows the retain dialog. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfAndExitTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        ReadRetainRcommendBookManager.INSTANCE.getBookList().clear(); // a fresh process holds none
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void backAsksToShelveTopBarShelvesAndShelvedBookShowsTheRetainDialog() throws Exception {
        // back on an unshelved book: the add-to-shelf prompt; its cancel leaves the book unshelved
        long other = storeBook(5);
        ReadActivity a = open(other).get();
        a.onBackPressed(); // the first back closes the first-run guide
        a.onBackPressed();
        idle(100);
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(AddShelfFragment.class.getSimpleName());
        assertTrue(ask.getDialog().isShowing());
        Thread.sleep(650); // its buttons are debounced by 600 ms of the wall clock
        ask.getDialog().findViewById(R.id.frag_add_shelf_cancel).performClick();
        assertTrue(a.isFinishing());
        Book stored = DBHandler.Companion.getInstance().getBook(other);
        assertTrue(stored == null || !stored.getShelfed());

        // the top bar's add shelves the book
        long bookId = storeBook(4);
        a = open(bookId).get();
        turn(a, true); // off the cover
        menu(a);
        View add = a.findViewById(R.id.layout_read_top_shelf);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        waitFor("the book shelved", () -> {
            Book b = DBHandler.Companion.getInstance().getBook(bookId);
            return b != null && b.getShelfed();
        });
        assertEquals(View.GONE, add.getVisibility());

        // back (menu first, then leaving): the retain dialog with the server's first recommended other book
        String expected = null;
        for (JsonElement e : result("/firefly/get_recommended_books?scene=quit_reading&gender=" + UserManager.INSTANCE.getUserGender())
                .getAsJsonObject().getAsJsonArray("recommendedBooksInfo")) {
            if (expected == null && e.getAsJsonObject().get("bookId").getAsLong() != bookId) {
                expected = e.getAsJsonObject().get("bookTitle").getAsString();
            }
        }
        waitFor("the recommended books", () -> !ReadRetainRcommendBookManager.INSTANCE.getBookList().isEmpty());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        idle(100);
        ReadExitFragment exit = (ReadExitFragment) a.getSupportFragmentManager().findFragmentByTag("ReadExitFragment");
        assertTrue(exit.getDialog().isShowing());
        assertEquals(expected, ((TextView) exit.getDialog().findViewById(R.id.tv_book_name)).getText().toString());
        assertFalse(a.isFinishing());

        // rebuilt by the system (a rotation), the dialog has no books or callback left, and closes
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        ReadExitFragment.newInstance(ReadRetainRcommendBookManager.INSTANCE.getBooks((int) bookId), id -> { })
                .show(host.get().getSupportFragmentManager(), "ReadExitFragment");
        idle(100);
        host.recreate();
        idle(100);
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("ReadExitFragment"));
    }
}
