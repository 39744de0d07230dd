package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.time.Duration;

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

    @Test
    public void aNextPageAnsweredWithoutItsListAddsNoRows() throws Exception {
        server.answer("event", "256:1", opinions(20)).answer("event", "256:2", "{\"result\":1,\"data\":{\"num\":\"20\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOpinion.class);
        intent.putExtra("id", "1001");
        ActivityOpinion activity = Robolectric.buildActivity(ActivityOpinion.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.prListView);
        ListView list = pull.getRefreshableView();
        server.settle();

        // scrolled to the end, the list is pulled up for the next page
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 380, 300, 200, 100, 50};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, action, 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.settle();
        assertEquals(1, server.of("event", "256").stream().filter(r -> r.params.optInt("page_index") == 2).count());
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
