package com.daltedex.smartdialer.websearch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.literature.startup.StartupCommercialActivity;
import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.WebCommercialView;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web-search bridge's prefs and confirm dialog, on the host its screen opened; the ad page's
 * bridge closes the startup ad.
 */
@RunWith(NovelTestRunner.class)
public class WebSearchJavascriptInterfaceTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View labelled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void prefsRoundTripConfirmAnswersAndAdPageClosesStartupAd() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExternalLinkWebViewActivity.class)
                .putExtra(ExternalLinkWebViewActivity.EXTRA_URL_STRING, "http://www.reader-app.example/service.html");
        ExternalLinkWebViewActivity page = Robolectric.buildActivity(ExternalLinkWebViewActivity.class, open).setup().get();
        WebView x5 = find(page.getWindow().getDecorView(), WebView.class);
        WebSearchJavascriptInterface js = (WebSearchJavascriptInterface) shadowOf(
                find(x5, android.webkit.WebView.class)).getJavascriptInterface(ExternalLinkWebViewActivity.JS_NAME);

        // a link to another host opens in the browser screen, where the bridge isn't
        assertFalse(x5.getWebViewClient().shouldOverrideUrlLoading(x5, "http://www.reader-app.example/next.html"));
        assertTrue(x5.getWebViewClient().shouldOverrideUrlLoading(x5, "http://elsewhere.example/page.html"));
        assertEquals(BrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        js.setPrefKey("web_page_visits", "int", "42");
        assertEquals("42", js.getPrefKey("web_page_visits", "int", "0"));
        js.setPrefKey("web_page_visits", "int", "many");
        assertEquals("42", js.getPrefKey("web_page_visits", "int", "0"));
        js.setPrefKey("web_page_name", "string", "书城");
        assertEquals("书城", js.getPrefKey("web_page_name", "string", ""));

        final List<String> answers = new ArrayList<>();
        x5.getWebChromeClient().onJsConfirm(x5, "http://www.reader-app.example/service.html", "确定离开？", new JsResult() {
            @Override
            public void cancel() {
                answers.add("cancel");
            }

            @Override
            public void confirm() {
                answers.add("confirm");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(labelled(dialog.getWindow().getDecorView(), "确定离开？") != null);
        labelled(dialog.getWindow().getDecorView(), "OK").performClick();
        assertEquals("[confirm]", answers.toString());

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), StartupCommercialActivity.class)
                .putExtra(StartupCommercialActivity.EXTRA_PLATFORM, 1)
                .putExtra(StartupCommercialActivity.EXTRA_DATA,
                        "http://ads.service.example/ad/template?tu=" + AdsConstant.TYPE_STARTUP_ADS);
        StartupCommercialActivity startup = Robolectric.buildActivity(StartupCommercialActivity.class, ad).setup().get();
        AdJavascriptHandler adJs = (AdJavascriptHandler) shadowOf(find(startup.getWindow().getDecorView(),
                WebCommercialView.class)).getJavascriptInterface(WebCommercialView.JS_NAME);
        assertFalse(startup.isFinishing());
        adJs.closeStartupCommercial();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startup.isFinishing());
    }
}
