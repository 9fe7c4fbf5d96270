package com.daltedex.smartdialer;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.quit.QuitReminderAdsFragment;
import com.daltedex.literaturemodule.book.shelf.ShelfContainerFragment;
import com.daltedex.literaturemodule.book.shelf.view.ShelfBookView;
import com.daltedex.literaturemodule.book.sort.SortContainerFragment;
import com.daltedex.literaturemodule.book.store.StoreContainerFragment;
import com.daltedex.literaturemodule.user.mine.MineFragment;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.AppState;
import com.daltedex.test.NovelTestRunner;
import com.fairy.novel.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, their switching, the shelf's default books, and Back. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TPDTabActivityTest {

    private TPDTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // a fresh install's local store holds no book (other tests leave theirs behind)
        DBHandler.Companion.getInstance().removeBooks(DBHandler.Companion.getInstance().getAllBooks());
        StubServer.start(0);
        tabs = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle(500);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The one tab fragment shown, checking the bottom bar marks the same tab. */
    private Class<?> shown(int tab) {
        List<Fragment> visible = new ArrayList<>();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.hp && !f.isHidden()) {
                visible.add(f);
            }
        }
        assertEquals(visible.toString(), 1, visible.size());
        assertTrue(visible.get(0).getView().isShown());
        int[] titles = {R.id.a8m, R.id.a8s, R.id.a8r, R.id.a7q};
        for (int i = 0; i < 4; i++) {
            int color = ((TextView) tabs.findViewById(titles[i])).getCurrentTextColor();
            assertEquals("title of tab " + i, i == tab, color == tabs.getResources().getColor(R.color.gz));
        }
        return visible.get(0).getClass();
    }

    private void shelfTitles(View v, TreeSet<String> into) {
        if (v instanceof ShelfBookView && v.isShown()) {
            into.add(((TextView) v.findViewById(R.id.holder_shelf_book_title)).getText().toString().trim());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shelfTitles(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void tabsSwitchByTapAndBroadcastAndShelfShowsDefaultBooks() throws Exception {
        JsonObject data = new JsonParser().parse(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("com/daltedex/stubserver/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        TreeSet<String> expected = new TreeSet<>();
        for (JsonElement id : data.getAsJsonArray("shelfDefaultBookIds")) {
            for (JsonElement b : data.getAsJsonArray("books")) {
                if (b.getAsJsonObject().get("bookId").equals(id)) {
                    expected.add(b.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        TreeSet<String> titles = new TreeSet<>();
        for (int t = 0; t < 100 && !titles.equals(expected); t++) {
            idle(100);
            titles.clear();
            shelfTitles(tabs.getWindow().getDecorView(), titles);
        }
        assertEquals(expected, titles);
        assertEquals(ShelfContainerFragment.class, shown(0));

        int[] items = {R.id.ri, R.id.rk, R.id.rj, R.id.rc};
        Class<?>[] fragments = {ShelfContainerFragment.class, StoreContainerFragment.class,
                SortContainerFragment.class, MineFragment.class};
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.findViewById(items[tab]).performClick();
            idle(200);
            assertEquals(fragments[tab], shown(tab));
        }
        for (int tab : new int[]{3, 1, 0}) {
            IntentUtils.startPageIntent(tab);
            idle(200);
            assertEquals(fragments[tab], shown(tab));
        }
    }

    @Test
    public void backShowsTheQuitAdWhoseQuitLeaves() throws Exception {
        for (int t = 0; t < 50 && AdsCacheManager.getInstance().getCacheADList(AdsConst.TYPE_BACK_PRESSED_REWARD_ADS).isEmpty(); t++) {
            idle(100);
        }
        tabs.onBackPressed();
        idle(200);
        assertNull(ShadowToast.getTextOfLatestToast());
        Fragment quit = tabs.getSupportFragmentManager().findFragmentByTag("quit_ad");
        assertTrue(quit instanceof QuitReminderAdsFragment);
        ((QuitReminderAdsFragment) quit).getDialog().findViewById(R.id.back_pressed_quit).performClick();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void withoutTheBackAdBackAsksOnceThenLeaves() throws Exception {
        // the control server's switch for the back-press ad
        PrefUtil.setKey("controller_result_literature_on_back_ad_show", "0");
        tabs.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        // more than 2 s (of the wall clock it reads) later it asks again
        Thread.sleep(2100);
        ShadowToast.reset();
        tabs.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // a second press within 2 s leaves: to the background, or finishing when that fails
        ShadowToast.reset();
        tabs.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(tabs.isFinishing() || shadowOf(tabs).isTaskMovedToBack());
        assertNull(tabs.getSupportFragmentManager().findFragmentByTag("quit_ad"));
    }
}
