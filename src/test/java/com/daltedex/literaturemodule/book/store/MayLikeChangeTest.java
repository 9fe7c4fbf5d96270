package com.daltedex.literaturemodule.book.store;

import android.view.View;

import com.daltedex.literaturemodule.R;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.storeRow;
import static com.daltedex.literaturemodule.book.Screens.storeSection;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.literaturemodule.book.Screens.tap;
import static com.daltedex.literaturemodule.book.Screens.texts;
import static com.daltedex.literaturemodule.book.Screens.values;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Change batch: "换一换" on 猜你喜欢 shows the server's next batch. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MayLikeChangeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    private static List<String> batch() throws Exception {
        return values(storeSection(4).getAsJsonObject("guessLikeInfo").getAsJsonArray("blockBooks"), "bookTitle");
    }

    @Test
    public void changeShowsTheServersNextBatch() throws Exception {
        TPDTabActivity tabs = tabs(1);
        View row = storeRow(tabs, 4);
        int[] names = {R.id.tv_book_name1, R.id.tv_book_name2, R.id.tv_book_name3};
        List<String> first = batch();
        assertEquals(first, texts(row, names));

        tap(row.findViewById(R.id.type4_change_one));
        waitFor("another batch", () -> !first.equals(texts(storeRow(tabs, 4), names)));
        // the store home's may-like section now carries the batch the change answered
        List<String> next = batch();
        assertNotEquals(first, next);
        assertEquals(next, texts(storeRow(tabs, 4), names));
    }
}
