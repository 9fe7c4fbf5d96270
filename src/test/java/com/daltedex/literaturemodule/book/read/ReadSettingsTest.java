package com.daltedex.literaturemodule.book.read;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.local.PageText;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Read settings: font size to both ends, a page style and the night toggle, remembered on reopening. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadSettingsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static Dialog settings(ReadActivity a) {
        menu(a);
        a.findViewById(R.id.layout_read_bottom_setting).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a font button until the shown size stops changing; returns the size shown. */
    private static String pressUntilEnd(Dialog d, int button) {
        TextView size = d.findViewById(R.id.read_setting_tv_font);
        String before;
        do {
            before = size.getText().toString();
            d.findViewById(button).performClick();
        } while (!before.equals(size.getText().toString()));
        return before;
    }

    private static List<List<String>> pages(PageLoader loader) {
        List<List<String>> pages = new ArrayList<>();
        loader.mCurPageList.forEach(p -> {
            if (!p.isCustomView) {
                pages.add(p.lines);
            }
        });
        return pages;
    }

    /** The page background's colour at a margin point. */
    private static int background(ReadActivity a) {
        return reader(a).getBgBitmap().getPixel(4, reader(a).getHeight() / 2);
    }

    @Test
    public void fontSizeStyleAndNightAreSetAndRemembered() throws Exception {
        long bookId = storeBook(1);
        ActivityController<ReadActivity> c = open(bookId);
        ReadActivity a = c.get();
        PageLoader loader = loader(a);
        turn(a, true); // off the cover

        Dialog d = settings(a);
        assertEquals(String.valueOf(PageText.TEXT1.getTextSize()), pressUntilEnd(d, R.id.read_setting_tv_font_minus));
        List<List<String>> small = pages(loader);
        // chapter 1 keeps its cover as page 0, and the reader stays on the first page of text
        assertEquals("cover", loader.mCurPageList.get(0).pageType);
        assertEquals(small.get(0), loader.mCurPage.lines);
        assertEquals(String.valueOf(PageText.TEXT11.getTextSize()), pressUntilEnd(d, R.id.read_setting_tv_font_plus));
        List<List<String>> large = pages(loader);
        assertTrue(large.size() > small.size() || large.get(0).size() < small.get(0).size());

        // a page style (the fifth background), then night on
        int day = background(a);
        RecyclerView styles = d.findViewById(R.id.read_setting_rv_bg);
        styles.findViewHolderForAdapterPosition(4).itemView.performClick();
        d.dismiss();
        int styled = background(a);
        assertNotEquals(day, styled);
        menu(a);
        a.findViewById(R.id.layout_read_bottom_mode).performClick();
        int night = background(a);
        assertNotEquals(styled, night);

        // reopened, the reader shows the same size, the night page, and night off restores the style
        idle(300);
        c.pause().stop().destroy();
        idle(300);
        a = open(bookId).get();
        loader = loader(a);
        waitFor(loader);
        assertEquals(large, pages(loader));
        assertEquals(night, background(a));
        assertEquals(String.valueOf(PageText.TEXT11.getTextSize()),
                ((TextView) settings(a).findViewById(R.id.read_setting_tv_font)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        menu(a);
        a.findViewById(R.id.layout_read_bottom_mode).performClick();
        assertEquals(styled, background(a));
    }

    private static void waitFor(PageLoader loader) throws Exception {
        com.daltedex.test.StubApi.waitFor("the chapter's pages", () -> loader.mCurPageList.size() > 0);
    }
}
