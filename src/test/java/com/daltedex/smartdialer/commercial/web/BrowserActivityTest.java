package com.daltedex.smartdialer.commercial.web;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.daltedex.test.StubApi;
import com.fairy.novel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser loads web links in place, hands other schemes on, downloads packages. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowserActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // a fresh process has no download manager (it would hold the last test's screen)
        ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loadsWebLinksHandsOtherSchemesOnAndDownloadsApk() throws Exception {
        String page = "http://www.reader-app.example/gather_novel/activity/page.html";
        Intent open = IntentUtil.viewLinkInOurWebPage(page, "t", true, false, false);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        WebView view = (WebView) ((ViewGroup) browser.findViewById(R.id.ee)).getChildAt(0);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.reader-app.example/next"));
        assertEquals(null, app.getNextStartedActivity());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=x"));
        Intent market = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=x"), market.getData());

        String apk = "http://downloads.example/apk/reader.apk";
        shadowOf(view).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        assertEquals(browser.getString(R.string.a0t), ShadowToast.getTextOfLatestToast());
        StubApi.waitFor("the installer", () -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String served;
        try (InputStream in = new URL(StubServer.running().getBaseUrl() + "/apk/reader.apk").openStream()) {
            served = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertEquals(served, new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }
}
