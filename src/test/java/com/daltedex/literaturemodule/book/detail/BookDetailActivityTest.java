package com.daltedex.literaturemodule.book.detail;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.daltedex.test.StubApi.unstoredBook;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book detail: the detail page shows the server's book; "add to shelf" writes it to the store. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheBookAndAddsItToTheShelf() throws Exception {
        JsonObject first = unstoredBook();
        long bookId = first.get("bookId").getAsLong();
        String title = first.get("bookTitle").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("entrance", new BookDetailEntrance(bookId, title));
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().visible().get();

        waitFor("the detail page", () -> {
            TextView add = activity.findViewById(R.id.frag_book_detail_add_text);
            RecyclerView rows = activity.findViewById(R.id.frag_book_detail_recycler);
            return add != null && "放入书架".contentEquals(add.getText()) && rows.getChildCount() > 0;
        });
        assertEquals(title, ((TextView) activity.findViewById(R.id.act_book_detail_title)).getText().toString());
        Book stored = DBHandler.Companion.getInstance().getBook(bookId);
        assertTrue("the fetched book is stored, not on the shelf", stored != null && !stored.getShelfed());

        activity.findViewById(R.id.frag_book_detail_add_container).performClick();
        waitFor("the book on the shelf", () -> DBHandler.Companion.getInstance().getBook(bookId).getShelfed());
        assertEquals("已在书架", ((TextView) activity.findViewById(R.id.frag_book_detail_add_text)).getText().toString());

        // the catalog dialog, rebuilt by the system (a rotation) without its book, closes
        BookDetailBean book = new BookDetailBean();
        book.chapters = new ArrayList<>();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(BookDetailCatalogFragment.Companion.newInstance(book), "catalog").commit();
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("catalog"));
    }
}
