package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 71: the collected events, a page of 10 at a time until a short page ends the list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMineCollctionsTest {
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

    private static String page(int from, int n) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            list.append(i == from ? "" : ",").append("{\"event_id\":\"").append(i).append("\",\"name\":\"收藏赛事")
                    .append(i).append("\",\"event_type\":\"1\",\"event_level\":\"1\",\"event_phase\":\"1\",")
                    .append("\"event_begin_time\":\"1520000000\",\"event_end_time\":\"1520086400\",\"watch_num\":\"5\"}");
        }
        return "{\"result\":1,\"data\":{\"list\":[" + list + "]}}";
    }

    private static void showAll(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 100000);
    }

    @Test
    public void loadsTheNextPageOnlyAfterAFullOne() throws Exception {
        server.answer("user", "81", page(1, 10));
        // as the mine tab opens the favourites
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMineCollctions.class);
        ActivityMineCollctions activity = Robolectric.buildActivity(ActivityMineCollctions.class, intent).setup().get();
        JSONObject first = server.await("user", "81").params;
        assertEquals("1", first.getString("page_index"));
        assertEquals("10", first.getString("page_size"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_events);
        RecordingServer.await(() -> list.getAdapter().getItemCount() == 11);

        // the last row, the load-more one, asks for the next page when it is shown
        server.answer("user", "81", page(11, 3));
        showAll(list);
        assertEquals("收藏赛事1", ((TextView) list.getChildAt(0).findViewById(R.id.eventName)).getText().toString());
        RecordingServer.await(() -> server.of("user", "81").size() == 2);
        assertEquals("2", server.of("user", "81").get(1).params.getString("page_index"));
        RecordingServer.await(() -> list.getAdapter().getItemCount() == 13);
        showAll(list);
        server.settle();
        assertEquals(2, server.of("user", "81").size());
    }
}
