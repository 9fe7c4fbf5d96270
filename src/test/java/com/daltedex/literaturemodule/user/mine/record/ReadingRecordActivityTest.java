package com.daltedex.literaturemodule.user.mine.record;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.unstoredBook;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.ReaderView;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.global.base.page.EmptyFragment;
import com.daltedex.literaturemodule.global.base.page.ErrorFragment;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadingRecordActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
        System.clearProperty(StubServer.BASE_PROPERTY);
    }

    /** The server's reading records, newest first: [bookId, title] each. */
    private static List<String[]> records() throws Exception {
        List<String[]> list = new ArrayList<>();
        for (JsonElement e : result("/firefly/read_record/get").getAsJsonObject().getAsJsonArray("read_record")) {
            list.add(new String[]{e.getAsJsonObject().get("bookId").getAsString(), e.getAsJsonObject().get("bookTitle").getAsString()});
        }
        return list;
    }

    private static boolean recorded(long bookId) throws Exception {
        for (String[] r : records()) {
            if (r[0].equals(String.valueOf(bookId))) {
                return true;
            }
        }
        return false;
    }

    /** Opens a book in the reader and leaves it: its record goes up as the reader pauses. */
    private static long read(AppCompatActivity from) throws Exception {
        long bookId = unstoredBook().get("bookId").getAsLong();
        ReadPageManager.setOpenPageByteLength(-1);
        IntentHelper.INSTANCE.toBookRead(from, new BookReadEntrance(bookId, 0, false));
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class,
                nextStarted(ReadActivity.class)).setup().visible();
        waitFor("book open", () -> ((ReaderView) reader.get().findViewById(R.id.view_reader)).getPageLoader().isBookOpen());
        reader.pause();
        waitFor("record uploaded", () -> recorded(bookId));
        reader.stop().destroy();
        return bookId;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm(ReadingRecordActivity activity, String tag) throws Exception {
        waitFor("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView()
                .findViewById(R.id.tv_confirm).performClick();
    }

    /** Books read are listed; add to shelf, a row opens the reader, delete one, clear all. */
    @Test
    public void readBooksListedThenShelvedOpenedDeletedCleared() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        long first = read(from);
        long second = read(from);
        List<String[]> server = records();

        IntentHelper.INSTANCE.toReadingRecord(from);
        ReadingRecordActivity activity = Robolectric.buildActivity(ReadingRecordActivity.class,
                nextStarted(ReadingRecordActivity.class)).setup().visible().get();
        waitFor("records", () -> activity.findViewById(R.id.rv_reading_record) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_reading_record)).getAdapter().getItemCount() == server.size());
        RecyclerView list = activity.findViewById(R.id.rv_reading_record);
        assertEquals(String.valueOf(second), server.get(0)[0]);
        assertEquals(String.valueOf(first), server.get(1)[0]);
        waitFor("rows", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(server.get(1)[1], ((TextView) row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());

        row(list, 1).findViewById(R.id.btn_add_shelf).performClick();
        waitFor("shelved", () -> DBHandler.Companion.getInstance().getBook(first).getShelfed());

        row(list, 1).performClick();
        BookReadEntrance opened = (BookReadEntrance) nextStarted(ReadActivity.class).getSerializableExtra("entrance");
        assertEquals(first, opened.getBookId());

        row(list, 0).performLongClick();
        confirm(activity, "remove_record_item");
        waitFor("one deleted", () -> !recorded(second) && list.getAdapter().getItemCount() == server.size() - 1);
        assertTrue(recorded(first));

        activity.findViewById(R.id.tv_clear_all).performClick();
        confirm(activity, "remove_record");
        waitFor("all cleared", () -> records().isEmpty()
                && activity.getSupportFragmentManager().findFragmentById(R.id.reading_record_container) instanceof EmptyFragment);
    }

    /** The server unreachable as the screen opens: the fetch fails and the error page replaces the loading one. */
    @Test
    public void failedFetchShowsTheErrorPage() throws Exception {
        String gone = StubServer.running().getBaseUrl();
        StubServer.stop();
        System.setProperty(StubServer.BASE_PROPERTY, gone);
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toReadingRecord(from);
        ReadingRecordActivity activity = Robolectric.buildActivity(ReadingRecordActivity.class,
                nextStarted(ReadingRecordActivity.class)).setup().visible().get();
        waitFor("the error page", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.reading_record_container) instanceof ErrorFragment);
    }
}
