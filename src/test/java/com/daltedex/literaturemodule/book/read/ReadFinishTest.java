package com.daltedex.literaturemodule.book.read;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Read finish: a tap past the book's last page opens ReadFinishActivity with the server's similar books. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadFinishTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tapPastTheLastPageShowsTheSimilarBooks() throws Exception {
        long bookId = storeBook(6);
        JsonObject book = book(bookId);
        int chapters = book.get("bookChapterNumber").getAsInt();
        ReadActivity a = open(bookId).get();
        PageLoader loader = loader(a);
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());

        // forward to the last page of the last chapter: nothing opens on the way
        for (int i = 0; i < 30 && !(loader.getMCurChapterPos() == chapters
                && loader.mCurPage.position == loader.mCurPageList.size() - 1); i++) {
            turn(a, true);
            assertNull(app.getNextStartedActivity());
        }
        assertEquals(chapters, loader.getMCurChapterPos());
        // taps past the end count once per 500 ms of the wall clock
        Thread.sleep(550);
        turn(a, true);
        Intent finish = nextStarted(ReadFinishActivity.class);
        assertEquals(bookId, finish.getLongExtra("bookId", 0));

        List<String> expected = new ArrayList<>();
        for (JsonElement e : result("/firefly/similar_books?bookName=" + bookId).getAsJsonObject().getAsJsonArray("similarBooks")) {
            expected.add(e.getAsJsonObject().get("bookTitle").getAsString());
        }
        ReadFinishActivity f = Robolectric.buildActivity(ReadFinishActivity.class, finish).setup().visible().get();
        waitFor("the similar books", () -> {
            RecyclerView grid = f.findViewById(R.id.rv_recommend_list);
            return grid != null && grid.getAdapter() != null && grid.getChildCount() == expected.size();
        });
        RecyclerView grid = f.findViewById(R.id.rv_recommend_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString());
        }
        assertEquals(expected, shown);
        assertEquals(f.getString(book.get("bookIsFinished").getAsInt() == 1 ? R.string.A_000097 : R.string.A_000098),
                ((TextView) f.findViewById(R.id.tv_tips)).getText().toString());
    }
}
