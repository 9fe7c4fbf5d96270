package com.daltedex.literaturemodule.vebview;

import android.content.Intent;
import android.webkit.WebView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.detail.BookDetailActivity;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.literaturemodule.user.mine.about.AboutActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.daltedex.test.StubApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.logIn;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About's agreement link opens the web page, whose bridge answers the page's calls. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        forgetLogin();
    }

    private ActivityController<BaseWebViewActivity> page;

    @After
    public void tearDown() {
        // leaving the page drops its login listener, which would outlive this test
        if (page != null) {
            page.pause().stop().destroy();
        }
        StubServer.stop();
    }

    /** What the page's _dsbridge.call(method, {"data": null}) answers. */
    private static JSONObject call(Object bridge, String method) throws Exception {
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(bridge, method, "{\"data\":null}"));
    }

    @Test
    public void agreementPageBridgeAnswersLoginTokenAndOpensBookDetail() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.user_service_txt).performClick();
        Intent open = nextStarted(BaseWebViewActivity.class);
        assertEquals(about.getString(R.string.about_me_user_service_txt), open.getStringExtra("webview_url"));

        page = Robolectric.buildActivity(BaseWebViewActivity.class, open).setup();
        BaseWebViewActivity web = page.get();
        WebView view = web.getMWebview();
        Object bridge = shadowOf(view).getJavascriptInterface("_dsbridge");

        assertEquals(false, call(bridge, "isLogin").get("data"));
        // the page's login link opens the login screen
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "literature://goLogin"));
        logIn(nextStarted(LoginActivity.class));
        assertEquals(true, call(bridge, "isLogin").get("data"));
        String token = call(bridge, "getToken").getString("data");
        // the server knows the token as the account the test logged in with
        assertEquals("13800000000", StubApi.result("/yellowpage_v3/vip/query_status?_token=" + token)
                .getAsJsonObject().get("nick_name").getAsString());
        assertEquals(-1, call(bridge, "noSuchMethod").getInt("code"));

        long bookId = StubApi.result("/firefly/enter_bookcity_index_v2?page_num=1&page_count=3").getAsJsonObject()
                .getAsJsonArray("storeBooks").get(0).getAsJsonObject().get("bookId").getAsLong();
        String link = "literature://entranceBookDetail?result=" + URLEncoder.encode(
                "{\"bookId\":" + bookId + ",\"bookName\":\"x\"}", "utf-8");
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        Intent detail = nextStarted(BookDetailActivity.class);
        assertEquals(bookId, ((BookDetailEntrance) detail.getSerializableExtra("entrance")).getBookId());
    }
}
