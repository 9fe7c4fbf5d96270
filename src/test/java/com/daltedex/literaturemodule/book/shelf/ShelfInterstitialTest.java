package com.daltedex.literaturemodule.book.shelf;

import com.daltedex.literaturemodule.book.shelf.interstitial.InterstitialDialogFragment;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.launch;
import static com.daltedex.literaturemodule.book.Screens.shelfTitles;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Shelf interstitial: shown once, on the first shelf load, with the server's config; not on the next. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfInterstitialTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    private static InterstitialDialogFragment dialog(TPDTabActivity tabs) {
        return (InterstitialDialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("InterstitialDialogFragment");
    }

    @Test
    public void shownOnTheFirstShelfLoadOnly() throws Exception {
        String url = result("/firefly/app/cfg?scenes=interstitial").getAsJsonObject()
                .getAsJsonObject("interstitial").get("url").getAsString();
        ActivityController<TPDTabActivity> first = launch();
        waitFor("the interstitial with its config", () -> dialog(first.get()) != null
                && dialog(first.get()).getDialog().isShowing() && dialog(first.get()).getMResult() != null);
        assertEquals(url, dialog(first.get()).getMResult().interstitial.url);
        first.pause().stop().destroy();

        TPDTabActivity next = launch().get();
        waitFor("the shelf", () -> !shelfTitles(next).isEmpty());
        assertNull(dialog(next));
    }
}
