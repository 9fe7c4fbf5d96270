package com.daltedex.literature.officialpush.lamech.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daltedex.lamech.push.LamechPush;
import com.daltedex.literaturemodule.book.detail.BookDetailActivity;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.daltedex.test.StubApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message posts a notification whose tap opens the book it names. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LamechPushReceiverImplTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static JSONObject message(String type, JSONObject data) throws Exception {
        return new JSONObject().put("batch_id", UUID.randomUUID().toString()).put("data_type", type).put("data", data);
    }

    @Test
    public void bigPictureNotificationTapOpensTheBookAndUnknownTypePostsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        File image = new File(app.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long bookId = StubApi.result("/firefly/enter_bookcity_index_v2?page_num=1&page_count=3").getAsJsonObject()
                .getAsJsonArray("storeBooks").get(0).getAsJsonObject().get("bookId").getAsLong();
        JSONObject data = new JSONObject().put("title", "新书上架").put("body", "快来读")
                .put("large_image", image.getAbsolutePath()).put("action_type", "CUSTOM_TAB")
                .put("action_url", "literature://entranceBookDetail?result={\"bookId\":\"" + bookId + "\"}");
        LamechPush.processThirdPartyData(new JSONArray()
                .put(message("unknown_schema", data)).put(message("recommend_android_push_schema_v1", data)).toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StubApi.waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Thread.sleep(200);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新书上架", n.extras.getString(Notification.EXTRA_TITLE));
        Bitmap big = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(64, big.getWidth());
        assertEquals(32, big.getHeight());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TPDTabActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(TPDTabActivity.class, tap).setup();
        Intent detail;
        do {  // the tab screen may start its startup ad screen too
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!BookDetailActivity.class.getName().equals(detail.getComponent().getClassName()));
        assertEquals(bookId, ((BookDetailEntrance) detail.getSerializableExtra("entrance")).getBookId());
    }
}
