package com.daltedex.literaturemodule.commercial;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.platform.PlaceholderCreative;
import com.daltedex.ads.platform.PlaceholderScreen;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.AddShelfFragment;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.ReaderView;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.activity.ReadExitActivity;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;
import com.daltedex.literaturemodule.commercial.util.UnLockChapterManager;
import com.daltedex.literaturemodule.commercial.view.ChapterAdView;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reader ads: a chapter-end ad page, a locked chapter unlocked by the reward video, and the read-exit ad on leaving. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderAdsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // singletons a fresh process would not hold yet
        CommercialFullScreenAdReadExitEngine.sInst = null;
        Field lock = UnLockChapterManager.class.getDeclaredField("unLockChapterManager");
        lock.setAccessible(true);
        lock.set(null, null);
        // the experiment switches: chapters after the first locked behind a reward video, and
        // the read-exit ad after 1 s of reading
        PrefUtil.setKey("controller_result_literature_unlock_reward_video_show", "1");
        PrefUtil.setKey("controller_result_literature_start_index_for_free", "1");
        PrefUtil.setKey("controller_result_literature_back_ad_interval", "1");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void lockedChapterUnlocksByVideoAdPagesShowAndLeavingStartsTheExitAd() throws Exception {
        long bookId = storeBook(10);
        ReadActivity a = open(bookId).get();
        ReaderView r = reader(a);
        PageLoader loader = loader(a);
        waitFor("the read-exit ad", () -> CommercialFullScreenAdReadExitEngine.getInst().getAD() != null);

        // into chapter 2: the lock page covers the reader, and turning stops
        for (int i = 0; i < 8 && loader.getMCurChapterPos() == 1; i++) {
            turn(a, true);
        }
        assertEquals(2, loader.getMCurChapterPos());
        View lock = a.findViewById(R.id.act_ad_unlock_page);
        idle(100);
        assertEquals(View.VISIBLE, lock.getVisibility());
        View page = ((ViewGroup) lock).getChildAt(0);
        assertEquals(r.getWidth(), page.getWidth());
        assertEquals(r.getHeight(), page.getHeight());
        assertEquals(0xFF, ((ColorDrawable) page.getBackground()).getAlpha());
        TextView button = a.findViewById(R.id.unlock_dialog_button);
        assertFalse(button.getText().toString().trim().isEmpty());
        int position = loader.mCurPage.position;
        turn(a, true);
        assertEquals(2, loader.getMCurChapterPos());
        assertEquals(position, loader.mCurPage.position);

        // without network the button only says so
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        idle(100);
        assertEquals("检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lock.getVisibility());

        // with network the reward video plays (3 s) and unlocks the chapter
        shadowOf(cm).setActiveNetworkInfo(network);
        button.performClick();
        waitFor("the chapter unlocked", () -> {
            idle(200);
            return lock.getVisibility() == View.GONE;
        });

        // turning goes on, through chapter 2's end-of-chapter ad page
        Set<String> pageTypes = new HashSet<>();
        boolean adShown = false;
        for (int i = 0; i < 8 && loader.getMCurChapterPos() == 2; i++) {
            pageTypes.add(loader.mCurPage.pageType);
            idle(400);
            for (int c = 0; c < r.getChildCount(); c++) {
                View child = r.getChildAt(c);
                if (child instanceof ChapterAdView) {
                    adShown = true;
                    assertEquals(PlaceholderCreative.TITLE,
                            ((TextView) child.findViewById(R.id.chapter_ad_title)).getText().toString());
                }
            }
            turn(a, true);
        }
        assertEquals(3, loader.getMCurChapterPos());
        assertTrue(pageTypes.toString(), pageTypes.contains("end_ad"));
        assertTrue(adShown);

        // leaving (the first-run guide, then the add-to-shelf prompt) starts the read-exit ad
        Thread.sleep(1100);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what was started before
        }
        a.onBackPressed();
        a.onBackPressed();
        idle(100);
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(AddShelfFragment.class.getSimpleName());
        Thread.sleep(650); // its buttons are debounced by 600 ms of the wall clock
        ask.getDialog().findViewById(R.id.frag_add_shelf_cancel).performClick();
        String clicks = "ad_limit_click_" + AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS + "_"
                + AdsUtils.getPlatform(CommercialFullScreenAdReadExitEngine.getInst().getAD());
        Robolectric.buildActivity(ReadExitActivity.class, nextStarted(ReadExitActivity.class)).setup().visible();

        // a tap on the ad once its video has ended still counts as the ad's click
        idle(PlaceholderScreen.VIDEO_MILLIS + 200);
        ViewGroup screen = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, PrefUtil.getKeyInt(clicks, 0));
    }
}
