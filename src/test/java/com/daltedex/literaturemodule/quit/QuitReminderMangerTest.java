package com.daltedex.literaturemodule.quit;

import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Looper;

import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean;
import com.daltedex.smartdialer.TPDTabActivity;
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


import static org.robolectric.Shadows.shadowOf;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuitReminderMangerTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
        QuitReminderManger.Companion.setSBookDetailBean(null);  // as in a fresh process
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** On start the reminder book is fetched from retain_user_popup and kept. */
    @Test
    public void startFetchesTheReminderBookAndCachesIt() throws Exception {
        ActivityController<TPDTabActivity> tabs = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitFor("reminder book", () -> QuitReminderManger.Companion.getSBookDetailBean() != null);
        QuitBookDetailBean cached = QuitReminderManger.Companion.getSBookDetailBean();
        JsonObject book = result("/firefly/enter_bookinfo_index?bookId=" + cached.bookId)
                .getAsJsonObject().getAsJsonObject("detailedBookInfo");
        assertEquals(book.get("bookTitle").getAsString(), cached.bookTitle);
        assertEquals(book.get("bookAuthor").getAsString(), cached.bookAuthor);

        QuitReminderManger.Companion.newInstance().requestQuitBook();
        for (int t = 0; t < 25; t++) {  // time enough for a loopback fetch to come back
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(cached, QuitReminderManger.Companion.getSBookDetailBean());
        tabs.pause().stop().destroy();
    }
}
