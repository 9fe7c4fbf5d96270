package com.daltedex.literaturemodule.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.detail.BookDetailActivity;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: a keyword search lists the server's matching books; the history rules. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void keywordSearchListsTheServersMatchingBooks() throws Exception {
        String keyword = "悬疑";
        JsonArray found = result("/firefly/search_book?action=search_book&search_keyword="
                + URLEncoder.encode(keyword, "UTF-8")).getAsJsonArray();
        assertTrue("the server has matches", found.size() > 1);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        waitFor("hot tags", activity::getMHotTagViewFetchDataOK);
        ((EditText) activity.findViewById(R.id.edit_text)).setText(keyword);
        activity.findViewById(R.id.search_bt).performClick();
        waitFor("the result list", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            return f instanceof SearchFragment && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.layout_list_recycler)).getChildCount() > 0;
        });
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.layout_list_recycler);
        assertEquals(found.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.holder_book_list_name);
            assertEquals(found.get(i).getAsJsonObject().get("bookTitle").getAsString(), name.getText().toString());
        }
        assertEquals(keyword, new SearchUtil().getSearchHistoryFromLocal().get(0));

        // a result opens that book's detail
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(found.get(0).getAsJsonObject().get("bookId").getAsLong(),
                ((BookDetailEntrance) next.getSerializableExtra("entrance")).getBookId());
    }

    @Test
    public void historyKeepsTheTenNewestSearchesNewestFirst() {
        SearchUtil util = new SearchUtil();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            util.addSearchHistoryTagToLocal("k" + i);
            expected.add(0, "k" + i);
        }
        expected.remove(10);
        assertEquals("at most ten, the oldest dropped", expected, new SearchUtil().getSearchHistoryFromLocal());

        // a repeated keyword moves to the front instead of standing twice; an empty one is not kept
        util.addSearchHistoryTagToLocal("k5");
        util.addSearchHistoryTagToLocal("");
        expected.remove("k5");
        expected.add(0, "k5");
        assertEquals(expected, new SearchUtil().getSearchHistoryFromLocal());
        assertEquals(new com.google.gson.Gson().toJson(expected),
                SPUtil.Companion.getInst().getString("search_history", ""));

        util.clearSearchHistoryFromLocal();
        assertEquals(Arrays.asList(), new SearchUtil().getSearchHistoryFromLocal());
    }
}
