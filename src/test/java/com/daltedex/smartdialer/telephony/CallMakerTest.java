package com.daltedex.smartdialer.telephony;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.websearch.ExternalLinkWebViewActivity;
import com.daltedex.smartdialer.websearch.WebSearchJavascriptInterface;
import com.daltedex.test.NovelTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A page's call request reaches CallMaker, which dials the cleaned number. */
@RunWith(NovelTestRunner.class)
public class CallMakerTest {

    /** The bridge object the screen registered on its (X5) web view, as a page sees it. */
    static WebSearchJavascriptInterface bridge(View v) {
        if (v instanceof android.webkit.WebView) {
            return (WebSearchJavascriptInterface) shadowOf((android.webkit.WebView) v)
                    .getJavascriptInterface(ExternalLinkWebViewActivity.JS_NAME);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebSearchJavascriptInterface found = bridge(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // a fresh process holds this application, and no telephony manager made with an older one
        ReflectionHelpers.setStaticField(ModelManager.class, "sContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(TPTelephonyManager.class, "sInstance", null);
    }

    @Test
    public void pageCallDialsTheNumberWithoutSeparatorsAndEmptyDialsNothing() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExternalLinkWebViewActivity.class)
                .putExtra(ExternalLinkWebViewActivity.EXTRA_URL_STRING, "http://www.reader-app.example/service.html");
        ExternalLinkWebViewActivity page = Robolectric.buildActivity(ExternalLinkWebViewActivity.class, open).setup().get();
        WebSearchJavascriptInterface js = bridge(page.getWindow().getDecorView());

        js.callPhoneLevel4("", "客服", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        js.callPhoneLevel4("010-8888 6666", "客服", false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.fromParts("tel", "01088886666", null), call.getData());
    }
}
