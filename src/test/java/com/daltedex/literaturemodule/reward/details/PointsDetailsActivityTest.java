package com.daltedex.literaturemodule.reward.details;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.result;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.reward.ServerState;
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointsDetailsActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(list.getMeasuredWidthAndState(), list.getMeasuredHeightAndState());
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_points_details_title)).getText().toString();
    }

    /** From the welfare centre, the first page of points changes, then scrolling to the end loads the next. */
    @Test
    public void firstPageThenScrollLoadsTheNext() throws Exception {
        for (int i = 1; i <= 25; i++) {
            ServerState.addPoints(i, "change " + i);
        }
        JsonArray page1 = result("/firefly/task_center/points_history?page=1&count=20").getAsJsonObject().getAsJsonArray("details");
        JsonArray page2 = result("/firefly/task_center/points_history?page=2&count=20").getAsJsonObject().getAsJsonArray("details");

        WelfareCenterActivity welfare = Robolectric.buildActivity(WelfareCenterActivity.class).setup().get();
        waitFor("welfare centre", () -> welfare.findViewById(R.id.frag_welfare_center_points_details) != null);
        welfare.findViewById(R.id.frag_welfare_center_points_details).performClick();
        PointsDetailsActivity details = Robolectric.buildActivity(PointsDetailsActivity.class,
                nextStarted(PointsDetailsActivity.class)).setup().visible().get();
        waitFor("first page", () -> details.findViewById(R.id.frag_points_details_recycler) != null);
        RecyclerView list = details.findViewById(R.id.frag_points_details_recycler);
        waitFor("rows", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(page1.size(), list.getAdapter().getItemCount());
        assertEquals(page1.get(0).getAsJsonObject().get("title").getAsString(), title(list, 0));

        list.scrollBy(0, 100_000);
        waitFor("next page", () -> list.getAdapter().getItemCount() == page1.size() + page2.size());
        assertEquals(page2.get(0).getAsJsonObject().get("title").getAsString(), title(list, page1.size()));
    }
}
