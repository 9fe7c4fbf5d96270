package com.daltedex.literaturemodule.book.store;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.detail.BookDetailActivity;
import com.daltedex.literaturemodule.book.store.view.TopBannerView;
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.List;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store home and the presenter's flattening of the server's sections into list items. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreFragmentTest {

    private StoreContainerFragment container;

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private ActivityController<AppCompatActivity> host;

    private StoreFragment openStore() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        container = StoreContainerFragment.Companion.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        waitFor("the store page", () -> container.getChildFragmentManager()
                .findFragmentById(R.id.frag_store_container) instanceof StoreFragment);
        return (StoreFragment) container.getChildFragmentManager().findFragmentById(R.id.frag_store_container);
    }

    /** The row of the first item of this type, scrolled to the top of the list. */
    private View shownRow(RecyclerView list, int type) throws Exception {
        List<BookCityBean> data = ((StoreFragment) container.getChildFragmentManager()
                .findFragmentById(R.id.frag_store_container)).getAdapter().getData();
        int at = 0;
        while (data.get(at).type != type) {
            at++;
        }
        int position = at;
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        waitFor("the row of type " + type, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonArray sections(int page) throws Exception {
        return result("/firefly/enter_bookcity_index_v2?page_num=" + page + "&page_count=3")
                .getAsJsonObject().getAsJsonArray("allSectionInfo");
    }

    /** The list items the rules make of the server's sections: "type/realType/position/title or book". */
    private static List<String> flattened(JsonArray sections, int offset, boolean dropType3) {
        List<String> items = new ArrayList<>();
        int index = 0;
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject();
            int type = s.get("type").getAsInt();
            if (type == 3 && dropType3) {
                continue;
            }
            int position = offset + index++;
            if (type == 8) {
                items.add("9/8/" + position + "/" + s.get("title").getAsString());
                for (JsonElement b : s.getAsJsonArray("maxSixInfo")) {
                    items.add("10/8/" + position + "/" + b.getAsJsonObject().get("bookId").getAsInt());
                }
            } else if (type == 10) {
                for (JsonElement b : s.getAsJsonObject("moreInfo").getAsJsonArray("blockBooks")) {
                    items.add("10/10/" + position + "/" + b.getAsJsonObject().get("bookId").getAsInt());
                }
            } else {
                items.add(type + "/" + type + "/" + position + "/" + s.get("title").getAsString());
            }
        }
        return items;
    }

    private static List<String> shown(List<BookCityBean> data) {
        List<String> items = new ArrayList<>();
        for (BookCityBean b : data) {
            items.add(b.type + "/" + b.realType + "/" + b.position + "/"
                    + (b.type == 10 ? String.valueOf(b.storeBook.bookId) : b.title));
        }
        return items;
    }

    private static String types(JsonArray sections) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : sections) {
            sb.append(',').append(e.getAsJsonObject().get("type").getAsInt());
        }
        return sb.append(',').toString();
    }

    @Test
    public void storeHomeShowsTheServersSectionsAndLoadsMoreAtTheEnd() throws Exception {
        JsonArray page2 = sections(2);
        StoreFragment store = openStore();
        RecyclerView list = store.getView().findViewById(R.id.layout_list_recycler);
        waitFor("rows on screen", () -> list.getChildCount() > 0);
        TopBannerView banner = list.getChildAt(0).findViewById(R.id.store_top_banner_view);
        assertNotNull("the top banner row comes first", banner);
        // rebound with no banners, it keeps showing the last ones, and a tap opens the first one's book
        BookCityBean noBanners = new BookCityBean();
        noBanners.topBannersInfo = new ArrayList<>();
        banner.bindView(noBanners);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what was started before
        }
        banner.OnBannerClick(0);
        assertEquals(BookDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        int firstPage = store.getAdapter().getData().size();

        // 主编力荐: the summary shows the section's first book, its three-slot row the next three
        JsonArray mustRead = null;
        for (JsonElement e : sections(1)) {
            if (e.getAsJsonObject().get("type").getAsInt() == 2) {
                mustRead = e.getAsJsonObject().getAsJsonArray("mustReadInfo");
            }
        }
        List<String> recommended = new ArrayList<>();
        for (JsonElement b : mustRead) {
            recommended.add(b.getAsJsonObject().get("bookTitle").getAsString());
        }
        assertEquals("the server sends four", 4, recommended.size());
        View section = shownRow(list, 2).findViewById(R.id.store_recommend_view);
        assertEquals(recommended.get(0), ((TextView) section.findViewById(R.id.tv_book_name)).getText().toString());
        // its tags: the classification name, then the book's own tags, as many as the three tag views hold
        JsonObject top = mustRead.get(0).getAsJsonObject();
        List<String> tags = new ArrayList<>();
        tags.add(top.get("bookBClassificationName").getAsString());
        for (JsonElement t : top.getAsJsonArray("bookTags")) {
            tags.add(t.getAsJsonObject().get("name").getAsString());
        }
        assertTrue("the server sends at least three", tags.size() >= 3);
        View summary = section.findViewById(R.id.book_view);
        List<String> shownTags = new ArrayList<>();
        for (int id : new int[]{R.id.tv_book_tag_1, R.id.tv_book_tag_2, R.id.tv_book_tag_3}) {
            TextView t = summary.findViewById(id);
            if (t.isShown()) {
                shownTags.add(t.getText().toString());
            }
        }
        assertEquals(tags.subList(0, 3), shownTags);
        View row = section.findViewById(R.id.book_list);
        List<String> inRow = new ArrayList<>();
        for (int id : new int[]{R.id.tv_book_name1, R.id.tv_book_name2, R.id.tv_book_name3}) {
            TextView t = row.findViewById(id);
            if (t.isShown()) {
                inRow.add(t.getText().toString());
            }
        }
        assertEquals(recommended.subList(1, 4), inRow);

        // scrolling to the end shows the load-more row, which asks for the next page
        list.scrollToPosition(store.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> store.getAdapter().getData().size() > firstPage);
        String lastTitle = null;
        for (JsonElement e : page2) {
            if (e.getAsJsonObject().get("type").getAsInt() == 8) {
                lastTitle = e.getAsJsonObject().get("title").getAsString();
            }
        }
        String title = lastTitle;
        List<BookCityBean> data = store.getAdapter().getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).type == 9) {
                list.scrollToPosition(i);
                break;
            }
        }
        waitFor("the last block title on screen", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_item_title);
                if (t != null && t.getVisibility() == View.VISIBLE && title.contentEquals(t.getText())) {
                    return true;
                }
            }
            return false;
        });

        // rebuilt by the system (a rotation), the store lists its sections again
        host.recreate();
        waitFor("the store after the rebuild", () -> {
            Fragment rebuilt = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            Fragment page = rebuilt.getChildFragmentManager().findFragmentById(R.id.frag_store_container);
            return page instanceof StoreFragment && page.getView() != null
                    && !((StoreFragment) page).getAdapter().getData().isEmpty();
        });
    }

    @Test
    public void presenterFlattensBookBlocksAndKeepsPositionsAcrossPages() throws Exception {
        JsonArray page1 = sections(1);
        JsonArray page2 = sections(2);
        assertTrue("page 1 holds types 3, 8 and 10", types(page1).contains(",3,")
                && types(page1).contains(",8,") && types(page1).contains(",10,"));
        StoreFragment store = openStore();
        assertEquals(flattened(page1, 0, false), shown(store.getAdapter().getData()));

        // the next page, as StoreFragment's load-more listener asks for it
        container.loadMore();
        waitFor("the second page", () -> store.getAdapter().getData().size() > flattened(page1, 0, false).size());
        List<String> both = flattened(page1, 0, false);
        both.addAll(flattened(page2, page1.size(), false));
        assertEquals(both, shown(store.getAdapter().getData()));
    }

    @Test
    public void readingTastesSetDropsTheInterestSection() throws Exception {
        SPUtil.Companion.getInst().putBoolean("set_reading_tastes", true);
        JsonArray page1 = sections(1);
        StoreFragment store = openStore();
        assertEquals(flattened(page1, 0, true), shown(store.getAdapter().getData()));
    }
}
