package com.daltedex.literaturemodule.user.mine.about;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.vebview.BaseWebViewActivity;
import com.daltedex.test.NovelTestRunner;

import java.time.Duration;

import com.daltedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** The agreement link opens its web page; the sixth quick tap on the logo shows the channel dialog. */
    @Test
    public void agreementLinkAndSixTapsShowTheChannel() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toAbout(from);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();

        about.findViewById(R.id.user_service_txt).performClick();
        assertEquals(about.getString(R.string.about_me_user_service_txt),
                nextStarted(BaseWebViewActivity.class).getStringExtra("webview_url"));

        // a device up for more than the 3 s the taps must fall in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int tap = 1; tap <= 5; tap++) {
            about.findViewById(R.id.act_about_logo).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(about.getSupportFragmentManager().findFragmentByTag("ShowChannelFragment"));
        about.findViewById(R.id.act_about_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment channel = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("ShowChannelFragment");
        assertTrue(channel.getDialog().isShowing());
        assertTrue(((TextView) channel.getView().findViewById(R.id.frag_channel)).getText().toString().startsWith("渠道号："));
    }
}
