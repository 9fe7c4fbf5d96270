package com.daltedex.literaturemodule.quit;

import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Looper;

import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

    /** J41: on start the reminder book (one the user has not read) is fetched from retain_user_popup and kept. */
    @Test
    public void startFetchesTheUnreadReminderBookAndCachesIt() throws Exception {
        JsonObject data = new JsonParser().parse(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("com/daltedex/stubserver/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray books = data.getAsJsonArray("books");
        JsonObject unread = books.get(books.size() - 1).getAsJsonObject();
        // every other book was read on another device: the server holds their records
        JsonArray records = new JsonArray();
        for (JsonElement b : books) {
            if (b != unread) {
                JsonObject r = new JsonObject();
                r.add("bookId", b.getAsJsonObject().get("bookId"));
                records.add(r);
            }
        }
        HttpURLConnection post = (HttpURLConnection) new URL(StubServer.running().getBaseUrl()
                + "/firefly/read_record/upload?readRecord=" + URLEncoder.encode(records.toString(), "UTF-8")).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());

        ActivityController<TPDTabActivity> tabs = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitFor("reminder book", () -> QuitReminderManger.Companion.getSBookDetailBean() != null);
        QuitBookDetailBean cached = QuitReminderManger.Companion.getSBookDetailBean();
        assertEquals(unread.get("bookId").getAsLong(), cached.bookId);
        assertEquals(unread.get("title").getAsString(), cached.bookTitle);

        QuitReminderManger.Companion.newInstance().requestQuitBook();
        for (int t = 0; t < 25; t++) {  // time enough for a loopback fetch to come back
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(cached, QuitReminderManger.Companion.getSBookDetailBean());
        tabs.pause().stop().destroy();
    }
}
