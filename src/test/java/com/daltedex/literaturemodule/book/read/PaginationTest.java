package com.daltedex.literaturemodule.book.read;

import android.app.Activity;
import android.os.Looper;

import com.daltedex.literaturemodule.book.read.page.OnPageChangeListener;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader;
import com.daltedex.literaturemodule.book.read.readerpage.ReaderView;
import com.daltedex.literaturemodule.book.read.readerpage.local.PageText;
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.literaturemodule.data.db.entity.Chapter;
import com.daltedex.test.NovelTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's pagination (ReadAdapter on StringAdapter, paged by PageLoader in a ReaderView). */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaginationTest {

    /** 30 paragraphs, indented with ideographic spaces (3 bytes each in UTF-8). */
    private static final String TEXT;

    static {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            sb.append("\u3000\u3000Paragraph ").append(i)
                    .append(": the rain kept falling on the old harbour town while she read the letter again, line by line.\n");
        }
        TEXT = sb.toString();
    }

    private PageLoader loader;

    @Before
    public void setUp() {
        ReadSettingManager.Companion.get().setTextSize(PageText.TEXT5);
        ReadPageManager.setOpenPageByteLength(-1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ReaderView view = new ReaderView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getWidth() > 0);
        Chapter chapter = new Chapter();
        chapter.setChapterId(1);
        chapter.setBookId(1);
        chapter.setTitle("Chapter 1 The Letter");
        chapter.setContent(TEXT);
        ReadAdapter adapter = new ReadAdapter();
        adapter.addChapter(chapter);
        loader = view.getPageLoader();
        loader.setAdapter(adapter);
        loader.setOnPageChangeListener(new OnPageChangeListener() {
            public void onChapterChange(long id) { }
            public void onPageChange(int i) { }
            public void onPageCountChange(int c) { }
        });
    }

    /** Checks the pages hold the chapter's text whole and in order, with consecutive byte offsets. */
    private static void assertHoldsAllText(List<TxtPage> pages) {
        StringBuilder text = new StringBuilder();
        int offset = 1;
        for (TxtPage page : pages) {
            assertTrue("no empty page", !page.lines.isEmpty());
            assertEquals(offset, page.byteLengthFromStart);
            for (String line : page.lines) {
                text.append(line);
            }
            offset += page.byteLength;
        }
        assertEquals(TEXT, text.toString());
        assertEquals(TEXT.getBytes(StandardCharsets.UTF_8).length + 1, offset);
    }

    @Test
    public void chapterSplitsIntoPagesHoldingAllItsTextInOrder() {
        assertEquals(0, loader.openChapter(1, false));
        assertTrue("several pages", loader.mCurPageList.size() > 2);
        assertHoldsAllText(loader.mCurPageList);
        assertSame(loader.mCurPageList.get(0), loader.mCurPage);
    }

    @Test
    public void pageHoldingASavedByteOffsetIsFoundAgain() {
        loader.openChapter(1, false);
        List<TxtPage> pages = new ArrayList<>(loader.mCurPageList);
        for (int i = 0; i < pages.size(); i++) {
            TxtPage page = pages.get(i);
            ReadPageManager.setOpenPageByteLength(page.byteLengthFromStart);
            assertEquals("first byte of page " + i, i, loader.openChapter(1, false));
            ReadPageManager.setOpenPageByteLength(page.byteLengthFromStart + page.byteLength - 1);
            assertEquals("last byte of page " + i, i, loader.openChapter(1, false));
            assertEquals(page.lines, loader.mCurPage.lines);
        }
        // an offset past the chapter's end, or none, opens the first page
        TxtPage last = pages.get(pages.size() - 1);
        ReadPageManager.setOpenPageByteLength(last.byteLengthFromStart + last.byteLength);
        assertEquals(0, loader.openChapter(1, false));
        ReadPageManager.setOpenPageByteLength(-1);
        assertEquals(0, loader.openChapter(1, false));
    }

    @Test
    public void largerFontGivesMorePages() {
        loader.openChapter(1, false);
        int pages = loader.mCurPageList.size();
        loader.setTextSize(PageText.TEXT9);
        assertTrue(loader.mCurPageList.size() + " pages after " + pages, loader.mCurPageList.size() > pages);
        assertHoldsAllText(loader.mCurPageList);
        assertEquals(PageText.TEXT9, ReadSettingManager.Companion.get().getTextSize());
    }
}
