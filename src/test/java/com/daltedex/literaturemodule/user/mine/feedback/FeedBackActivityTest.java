package com.daltedex.literaturemodule.user.mine.feedback;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.test.NovelTestRunner;

import com.daltedex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedBackActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** A text under six characters is refused; a longer one is thanked for and the screen closes. */
    @Test
    public void shortTextRefusedLongerThankedAndClosed() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toFeedBack(from);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(FeedBackActivity.class)).setup().get();
        EditText content = feedback.findViewById(R.id.act_feedback_content);

        content.setText("  12345  ");
        feedback.findViewById(R.id.act_feedback_submit).performClick();
        assertEquals("请输入至少6个字的反馈内容", ShadowToast.getTextOfLatestToast());

        content.setText("翻页太慢了呀");
        feedback.findViewById(R.id.act_feedback_submit).performClick();
        assertFalse(feedback.isFinishing());
        waitFor("thanks", feedback::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }
}
