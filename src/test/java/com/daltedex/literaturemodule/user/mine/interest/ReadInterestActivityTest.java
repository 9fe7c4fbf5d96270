package com.daltedex.literaturemodule.user.mine.interest;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.user.mine.interest.activity.ReadInterestActivity;
import com.daltedex.literaturemodule.user.mine.interest.bean.ReadInterestEntrance;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadInterestActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** The names of the categories the server holds as liked. */
    private static Set<String> liked() throws Exception {
        Set<String> names = new TreeSet<>();
        for (JsonElement module : result("/firefly/get_completed_classification").getAsJsonObject().getAsJsonArray("classificationInfo")) {
            for (JsonElement item : module.getAsJsonObject().getAsJsonArray("classficationBooks")) {
                if (item.getAsJsonObject().get("isLikeBclass").getAsBoolean()) {
                    names.add(item.getAsJsonObject().get("Bclassification").getAsString());
                }
            }
        }
        return names;
    }

    /** The reading-interest screen as the store's link opens it, with its tags shown. */
    private static ReadInterestActivity open() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentHelper.INSTANCE.toReadInterest(from, new ReadInterestEntrance(2));
        ReadInterestActivity activity = Robolectric.buildActivity(ReadInterestActivity.class,
                nextStarted(ReadInterestActivity.class)).setup().visible().get();
        waitFor("tags", () -> activity.findViewById(R.id.frag_read_interest_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.frag_read_interest_recycler)).findViewHolderForAdapterPosition(2) != null);
        return activity;
    }

    private static TextView tag(ReadInterestActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.frag_read_interest_recycler))
                .findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
    }

    /** None picked is refused; the picked categories reach the server and show as liked on reopening. */
    @Test
    public void pickedCategoriesReachTheServerAndShowAsLiked() throws Exception {
        ReadInterestActivity activity = open();
        activity.findViewById(R.id.frag_read_interest_done).performClick();
        assertEquals("请至少选择一个喜欢的分类", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Set<String> picked = new TreeSet<>();
        for (int position : new int[]{0, 2}) {
            tag(activity, position).performClick();
            picked.add(tag(activity, position).getText().toString());
        }
        activity.findViewById(R.id.frag_read_interest_done).performClick();
        waitFor("saved", activity::isFinishing);
        assertEquals(picked, liked());

        ReadInterestActivity reopened = open();
        int white = ContextCompat.getColor(reopened, R.color.white);
        assertEquals(white, tag(reopened, 0).getCurrentTextColor());
        assertFalse(white == tag(reopened, 1).getCurrentTextColor());
        assertEquals(white, tag(reopened, 2).getCurrentTextColor());
    }
}
