package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An event's past editions are listed under its name and introduction, and one opens its
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryEventTest {

    private static RecordingServer server;

    private static final String EMPTY = "{\"result\":1,\"data\":{\"info\":{\"name\":\"\",\"introduction\":\"\"},"
            + "\"list\":[]}}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        server.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @Test
    public void thePastEditionsAreListedAndOneOpensItsDetail() throws Exception {
        server.answer("event", "252", "{\"result\":1,\"data\":{\"info\":{\"name\":\"环湖骑行赛\","
                + "\"introduction\":\"每年五月环湖一圈\"},\"list\":[{\"event_id\":\"61\",\"name\":\"2025环湖骑行赛\","
                + "\"event_type\":\"1\",\"event_level\":\"2\",\"event_phase\":\"4\",\"alert_flag\":\"0\","
                + "\"online_flag\":\"0\",\"event_begin_time\":\"1746061200\",\"event_end_time\":\"1746147600\","
                + "\"watch_num\":\"30\",\"province\":\"浙江\"}]}}");
        // as an event's detail opens its past editions
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoryEvent.class);
        intent.putExtra("event_id", "71");
        intent.putExtra("type", "1");
        intent.putExtra("eventLevel", "2");
        ActivityHistoryEvent history = Robolectric.buildActivity(ActivityHistoryEvent.class, intent).setup().get();
        JSONObject sent = server.request(252);

        assertEquals("71", sent.getString("event_id"));
        assertEquals("1", sent.getString("page_index"));
        ListView list = (ListView) history.findViewById(R.id.lvEventList);
        // the name and introduction head the list, then the edition's row
        assertEquals("环湖骑行赛", ((TextView) history.findViewById(R.id.tvName)).getText().toString());
        assertEquals("每年五月环湖一圈", ((TextView) history.findViewById(R.id.tvInfo)).getText().toString());
        assertEquals("2025环湖骑行赛", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.eventName)).getText().toString());
        assertEquals(history.getString(R.string.event_over), ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tvState)).getText().toString());

        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityEventDetailMain.class.getName(), opened.getComponent().getClassName());
        assertEquals("61", opened.getStringExtra("event_id"));
    }

    @Test
    public void aFullPageAsksForTheNextAndAFailedFirstPageOffersAReload() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"event_id\":\"").append(i).append("\",\"name\":\"第").append(i)
                    .append("届\",\"event_type\":\"1\",\"event_level\":\"2\",\"event_phase\":\"4\","
                            + "\"event_begin_time\":\"1746061200\",\"event_end_time\":\"1746147600\"}");
        }
        server.answer("event", "252:1", "{\"result\":1,\"data\":{\"info\":{\"name\":\"\",\"introduction\":\"\"},"
                + "\"list\":[" + page + "]}}");
        server.answer("event", "252:2", EMPTY);
        ActivityHistoryEvent history = open();
        server.request(252);
        ListView list = (ListView) history.findViewById(R.id.lvEventList);
        // no name and introduction: no head row; showing the tenth row asks for page 2
        list.getAdapter().getView(9, null, list);
        server.request(252, "page_index", "2");

        server.reset();
        server.answer("event", "252", "{\"result\":0,\"msg\":\"服务器忙\"}");
        ActivityHistoryEvent failed = open();
        server.request(252);
        android.view.View error = failed.findViewById(R.id.rlNetErrorContent);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
        server.reset();
        server.answer("event", "252", EMPTY);
        failed.findViewById(R.id.tvReloading).performClick();
        assertEquals("1", server.request(252).getString("page_index"));
    }

    private static ActivityHistoryEvent open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoryEvent.class);
        intent.putExtra("event_id", "71");
        intent.putExtra("type", "1");
        return Robolectric.buildActivity(ActivityHistoryEvent.class, intent).setup().get();
    }
}
