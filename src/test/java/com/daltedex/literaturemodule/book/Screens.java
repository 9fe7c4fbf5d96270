package com.daltedex.literaturemodule.book;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.store.StoreContainerFragment;
import com.daltedex.literaturemodule.book.store.StoreFragment;
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean;
import com.daltedex.literaturemodule.reward.RewardTestSupport;
import com.daltedex.smartdialer.TPDTabActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;

/** Shared by the store, sort and shelf job tests: the main tabs, what a screen shows, and taps. */
public final class Screens {

    /** Bottom-bar items: shelf, store, sort, mine. */
    private static final int[] TABS = {com.fairy.novel.R.id.ri, com.fairy.novel.R.id.rk,
            com.fairy.novel.R.id.rj, com.fairy.novel.R.id.rc};

    /** The screens opened here, closed after each test so their global listeners go with them. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** Closes the screens this test opened, as leaving the app would. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = OPENED.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** The main tabs as the launcher opens them (one run of the app). */
    public static ActivityController<TPDTabActivity> launch() {
        ActivityController<TPDTabActivity> tabs = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible();
        OPENED.add(tabs);
        return tabs;
    }

    /** The main tabs as the launcher opens them, on the given tab. */
    public static TPDTabActivity tabs(int tab) throws Exception {
        TPDTabActivity tabs = launch().get();
        waitFor("the tabs", () -> tabs.findViewById(TABS[tab]) != null);
        tabs.findViewById(TABS[tab]).performClick();
        return tabs;
    }

    /** The screen the app started last, opened from the app's own intent. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = RewardTestSupport.nextStarted(screen);
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup().visible();
        OPENED.add(opened);
        return opened.get();
    }

    /** The shown views with this id under root, in layout order. */
    public static List<View> shown(View root, int id) {
        List<View> into = new ArrayList<>();
        collect(root, id, into);
        return into;
    }

    private static void collect(View v, int id, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    /** The texts of the shown TextViews with these ids under root, trimmed, id by id within each match. */
    public static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            for (View v : shown(root, id)) {
                texts.add(((TextView) v).getText().toString().trim());
            }
        }
        return texts;
    }

    /** The given key of each object in the array. */
    public static List<String> values(JsonArray array, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement e : array) {
            values.add(e.getAsJsonObject().get(key).getAsString());
        }
        return values;
    }

    /** A finger tap on the middle of v, through the window's touch dispatch. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The titles the shelf tab shows, on screen or not. */
    public static List<String> shelfTitles(Activity tabs) {
        return texts(tabs.getWindow().getDecorView(), R.id.holder_shelf_book_title);
    }

    /** The store section of this type on page 1 of the server's store home. */
    public static JsonObject storeSection(int type) throws Exception {
        for (JsonElement e : result("/firefly/enter_bookcity_index_v2?page_num=1&page_count=3")
                .getAsJsonObject().getAsJsonArray("allSectionInfo")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no section of type " + type);
    }

    /** The store tab's row of the first section of this type, scrolled onto the screen. */
    public static View storeRow(TPDTabActivity tabs, int type) throws Exception {
        StoreFragment[] store = new StoreFragment[1];
        waitFor("the store page", () -> {
            for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoreContainerFragment && f.getView() != null) {
                    android.support.v4.app.Fragment page = f.getChildFragmentManager()
                            .findFragmentById(R.id.frag_store_container);
                    store[0] = page instanceof StoreFragment && page.getView() != null ? (StoreFragment) page : null;
                }
            }
            return store[0] != null;
        });
        RecyclerView list = store[0].getView().findViewById(R.id.layout_list_recycler);
        List<BookCityBean> data = store[0].getAdapter().getData();
        int at = -1;
        for (int i = data.size() - 1; i >= 0; i--) {
            at = data.get(i).type == type ? i : at;
        }
        int position = at;
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        waitFor("the row of type " + type, () -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.isShown());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
