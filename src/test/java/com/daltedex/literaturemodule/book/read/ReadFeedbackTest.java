package com.daltedex.literaturemodule.book.read;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readfeedback.ReadFeedbackActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read feedback: the report popup opens the feedback screen; submit needs a tag; the server stores the appeal. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadFeedbackTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The appeals the running server has stored (it offers no way to read them back). */
    @SuppressWarnings("unchecked")
    private static List<String> storedAppeals() throws Exception {
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object s = state.get(StubServer.running());
        Field feedback = s.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        return (List<String>) feedback.get(s);
    }

    @Test
    public void reportOpensFeedbackWhoseSubmitNeedsATagAndReachesTheServer() throws Exception {
        long bookId = storeBook(7);
        String title = book(bookId).get("bookTitle").getAsString();
        ReadActivity a = open(bookId).get();
        turn(a, true); // off the cover
        String chapter = loader(a).getChapterTitle();
        menu(a);
        a.findViewById(R.id.layout_read_top_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_reading_report).performClick();
        Intent intent = nextStarted(ReadFeedbackActivity.class);

        ReadFeedbackActivity f = Robolectric.buildActivity(ReadFeedbackActivity.class, intent).setup().visible().get();
        assertEquals("《" + title + "》", ((TextView) f.findViewById(R.id.book_name)).getText().toString());
        assertEquals(chapter, ((TextView) f.findViewById(R.id.chapter_name)).getText().toString());
        ((EditText) f.findViewById(R.id.edit_text_content)).setText("第二段缺字");
        ((EditText) f.findViewById(R.id.edit_text_phone)).setText("13800000000");
        View submit = f.findViewById(R.id.act_feedback_submit);

        // no tag chosen: a tap on submit does nothing
        tap(submit);
        for (int i = 0; i < 20; i++) { // a second for a request that should not come
            idle(50);
            Thread.sleep(50);
        }
        assertTrue(storedAppeals().isEmpty());
        assertFalse(f.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // two tags (the second and fifth), then submit: the server stores the appeal
        ViewGroup tags = f.findViewById(R.id.flexbox);
        String second = ((TextView) tags.getChildAt(1).findViewById(R.id.title)).getText().toString();
        tags.getChildAt(1).findViewById(R.id.item_rel).performClick();
        String fifth = ((TextView) tags.getChildAt(4).findViewById(R.id.title)).getText().toString();
        tags.getChildAt(4).findViewById(R.id.item_rel).performClick();
        idle(100);
        tap(submit);
        waitFor("the appeal stored", () -> !storedAppeals().isEmpty());
        JsonObject appeal = new JsonParser().parse(storedAppeals().get(0)).getAsJsonObject();
        assertEquals(second + "," + fifth, appeal.get("errorDesc").getAsString());
        assertEquals("第二段缺字", appeal.get("extra").getAsString());
        assertEquals("13800000000", appeal.get("contactWay").getAsString());
        assertEquals(title, appeal.get("bookTitle").getAsString());
        assertEquals(chapter, appeal.get("chapterName").getAsString());
        waitFor("the screen closed", f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
