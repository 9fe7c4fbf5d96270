package com.daltedex.smartdialer.inappmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.operation.InappOperationManager;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.daltedex.test.StubApi;
import com.fairy.novel.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fetched in-app message is queued; shown, its tap opens the browser on its link. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InAppMessageManagerTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // a fresh process starts with no message manager (and so an empty queue)
        ReflectionHelpers.setStaticField(InAppMessageManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void fetchedMessageIsQueuedAndItsTapOpensTheBrowser() throws Exception {
        JsonObject top = StubApi.result("/yellowpage_v3/inapp_operation/get?_token=").getAsJsonObject()
                .getAsJsonArray("messages").get(0).getAsJsonObject();
        // the app fetches on its startup background thread
        Thread fetch = new Thread(() -> new InappOperationManager().loopUpdate());
        fetch.start();
        fetch.join(15_000);
        InAppMessageManager messages = InAppMessageManager.getInstance();
        assertTrue(messages.containCertainMessage("inapp_operation_" + top.get("id").getAsString()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        messages.showView(activity, parent);
        shadowOf(Looper.getMainLooper()).idle();
        View widget = parent.getChildAt(0);
        assertEquals(top.get("title").getAsString(), ((TextView) widget.findViewById(R.id.wa)).getText().toString());
        widget.performClick();
        Intent browser = nextStarted(BrowserActivity.class);
        assertEquals(top.get("url").getAsString(), browser.getStringExtra(BrowserActivity.EXTRA_URL));
    }
}
