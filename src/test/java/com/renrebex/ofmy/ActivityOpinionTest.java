package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's own reviews (我的点评), opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOpinionTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String opinions(int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            list.append(i == 1 ? "" : ",").append("{\"event_opinion_id\":\"").append(i)
                    .append("\",\"content\":\"好\",\"grade\":\"5\",\"create_at\":\"1520000000\",\"nickname\":\"李骑\"}");
        }
        return "{\"result\":1,\"data\":{\"num\":\"" + n + "\",\"list\":[" + list + "]}}";
    }

    @Test
    public void aPullDownThatFailedStopsItsSpinnerAndTheNextPullDownLoads() throws Exception {
        server.answer("event", "256", opinions(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOpinion.class);
        intent.putExtra("id", "1001");
        ActivityOpinion activity = Robolectric.buildActivity(ActivityOpinion.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.prListView);
        ListView list = pull.getRefreshableView();
        server.settle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        server.answer("event", "256", "{\"result\":\"2\",\"msg\":\"网络不给力\"}");
        pull.setRefreshing(false);
        server.settle();
        assertFalse(pull.isRefreshing());

        server.answer("event", "256", opinions(2));
        pull.setRefreshing(false);
        server.settle();
        assertEquals(3, server.of("event", "256").size());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
