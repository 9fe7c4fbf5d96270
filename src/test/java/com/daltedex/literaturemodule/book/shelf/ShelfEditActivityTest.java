package com.daltedex.literaturemodule.book.shelf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.shelf.edit.DeleteShelfBookHintFragment;
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditActivity;
import com.daltedex.literaturemodule.book.shelf.view.ShelfBookView;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.next;
import static com.daltedex.literaturemodule.book.Screens.shelfTitles;
import static com.daltedex.literaturemodule.book.Screens.shown;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.literaturemodule.book.Screens.texts;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Shelf edit: long press opens the edit screen; two books selected and confirmed leave the shelf. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfEditActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    private static List<String> shelf() {
        List<String> titles = new ArrayList<>();
        for (Book b : DBHandler.Companion.getInstance().getShelfBooks()) {
            titles.add(b.getBookTitle());
        }
        return titles;
    }

    @Test
    public void twoSelectedAndConfirmedLeaveTheShelf() throws Exception {
        TPDTabActivity tabs = tabs(0);
        waitFor("the default shelf", () -> shelf().size() >= 3 && shelfTitles(tabs).containsAll(shelf().subList(0, 3)));
        List<String> before = shelf();
        View book = shown(tabs.getWindow().getDecorView(), R.id.holder_shelf_book_title).get(0);
        while (!(book instanceof ShelfBookView)) {
            book = (View) book.getParent();
        }
        book.performLongClick();
        ShelfEditActivity edit = next(ShelfEditActivity.class);
        RecyclerView grid = edit.findViewById(R.id.act_shelf_edit_recycler);
        waitFor("the books to edit", () -> texts(grid, R.id.holder_shelf_edit_book_title).size() >= 3);
        assertEquals(before.subList(0, 3), texts(grid, R.id.holder_shelf_edit_book_title).subList(0, 3));

        // nothing selected: delete asks nothing
        edit.findViewById(R.id.act_shelf_edit_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("DeleteShelfBookHintFragment"));

        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        TextView delete = edit.findViewById(R.id.act_shelf_edit_delete);
        assertEquals(edit.getResources().getColor(R.color.book_shelf_delete_check), delete.getCurrentTextColor());
        delete.performClick();
        waitFor("the confirmation", () -> edit.getSupportFragmentManager().findFragmentByTag("DeleteShelfBookHintFragment") != null
                && edit.getSupportFragmentManager().findFragmentByTag("DeleteShelfBookHintFragment").getView() != null);
        DeleteShelfBookHintFragment hint = (DeleteShelfBookHintFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("DeleteShelfBookHintFragment");
        Thread.sleep(650); // the confirm button ignores taps within 600 ms of the last one (wall clock)
        hint.getView().findViewById(R.id.frag_delete_shelf_book_hint_ensure).performClick();

        List<String> after = new ArrayList<>(before);
        after.remove(before.get(2));
        after.remove(before.get(0));
        waitFor("the two off the shelf", () -> after.equals(shelf()));
        assertEquals("nothing is selected any more", edit.getResources().getColor(R.color.book_shelf_delete_uncheck),
                delete.getCurrentTextColor());
        List<String> left = texts(grid, R.id.holder_shelf_edit_book_title);
        assertEquals(after.subList(0, left.size()), left);
        waitFor("the shelf tab without them", () -> !shelfTitles(tabs).contains(before.get(0))
                && !shelfTitles(tabs).contains(before.get(2)) && shelfTitles(tabs).contains(after.get(0)));
    }
}
