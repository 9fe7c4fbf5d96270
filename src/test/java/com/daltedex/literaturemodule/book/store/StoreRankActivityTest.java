package com.daltedex.literaturemodule.book.store;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.store.rank.StoreRankActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.next;
import static com.daltedex.literaturemodule.book.Screens.storeRow;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.literaturemodule.book.Screens.texts;
import static com.daltedex.literaturemodule.book.Screens.values;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;

/** Rank: 排行榜 opens the rank screen; each tab lists its ranking in the server's order. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreRankActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    /** The rank titles on the pager's current page (laid out at its index times the width). */
    private static List<String> currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return texts(page, R.id.holder_rank_book_name);
            }
        }
        return java.util.Collections.emptyList();
    }

    @Test
    public void eachTabListsItsRankingInTheServersOrder() throws Exception {
        JsonObject ranks = result("/firefly/get_ranking_books?gender=1").getAsJsonObject();
        storeRow(tabs(1), 102).findViewById(R.id.holder_store_navigation_ranking).performClick();
        StoreRankActivity rank = next(StoreRankActivity.class);
        waitFor("the rank tabs", () -> rank.findViewById(R.id.viewpager) != null);
        ViewPager pager = rank.findViewById(R.id.viewpager);
        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        String[] keys = {"rankingBooks", "hotSearchRanking", "newBookRanking"};
        for (int tab : new int[]{1, 2, 0}) {
            List<String> expected = values(ranks.getAsJsonArray(keys[tab]), "bookTitle");
            ((View) tabs.getTabAt(tab).getCustomView().getParent()).performClick();
            waitFor("tab " + tab, () -> pager.getCurrentItem() == tab && currentPage(pager).size() >= 3
                    && expected.get(0).equals(currentPage(pager).get(0)));
            List<String> shown = currentPage(pager);
            assertEquals(expected.subList(0, shown.size()), shown);
        }

        // rebuilt by the system (a rotation), the screen shows the first ranking again
        ActivityController<StoreRankActivity> rebuilt = Robolectric.buildActivity(StoreRankActivity.class, rank.getIntent()).setup().visible();
        waitFor("the rank tabs", () -> rebuilt.get().findViewById(R.id.viewpager) != null);
        rebuilt.recreate();
        String first = values(ranks.getAsJsonArray(keys[0]), "bookTitle").get(0);
        waitFor("the ranking after the rebuild", () -> {
            ViewPager again = rebuilt.get().findViewById(R.id.viewpager);
            return again != null && !currentPage(again).isEmpty() && first.equals(currentPage(again).get(0));
        });
    }
}
