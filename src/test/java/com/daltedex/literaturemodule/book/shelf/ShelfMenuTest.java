package com.daltedex.literaturemodule.book.shelf;

import android.widget.PopupWindow;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditActivity;
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordActivity;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.daltedex.literaturemodule.book.Screens.closeAll;
import static com.daltedex.literaturemodule.book.Screens.next;
import static com.daltedex.literaturemodule.book.Screens.shelfTitles;
import static com.daltedex.literaturemodule.book.Screens.tabs;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shelf menu: "菜单" offers reading record and shelf edit, each opening its screen. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfMenuTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        StubServer.stop();
    }

    private static PopupWindow openMenu(TPDTabActivity tabs) {
        tabs.findViewById(R.id.iv_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        return menu;
    }

    @Test
    public void menuOpensReadingRecordAndShelfEdit() throws Exception {
        TPDTabActivity tabs = tabs(0);
        waitFor("the shelf", () -> !shelfTitles(tabs).isEmpty());

        PopupWindow menu = openMenu(tabs);
        menu.getContentView().findViewById(R.id.tv_reading_record).performClick();
        assertFalse("the menu closes", menu.isShowing());
        assertFalse(next(ReadingRecordActivity.class).isFinishing());

        openMenu(tabs).getContentView().findViewById(R.id.tv_shelf_edit).performClick();
        assertFalse(next(ShelfEditActivity.class).isFinishing());
    }
}
