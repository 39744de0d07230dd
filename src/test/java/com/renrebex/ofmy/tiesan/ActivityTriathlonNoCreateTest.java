package com.renrebex.ofmy.tiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;

/** Nearby triathlon clubs, a club's home and applying to join it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTriathlonNoCreateTest {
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

    @Test
    public void opensANearbyClubAndAppliesToJoin() throws Exception {
        server.answer("league", "208", "{\"result\":1,\"data\":{\"create_flag\":\"0\",\"join_flag\":\"0\",\"list\":"
                + "[{\"league_id\":55,\"name\":\"钱塘铁三\",\"member_num\":12,\"total_integral\":\"90\"}]}}");
        server.answer("league", "203", "{\"result\":1,\"data\":[]}");
        server.answer("league", "37", "{\"result\":1,\"data\":{\"name\":\"钱塘铁三\",\"role\":0,\"join_flag\":\"0\",\"join_status\":\"0\","
                + "\"dissolve_flag\":\"0\",\"score_flag\":0,\"introduction\":\"\",\"province\":\"浙江\",\"city\":\"杭州\","
                + "\"member_num\":\"12\",\"member_list\":[],\"member_list_history\":[]}}");
        server.answer("league", "16", "{\"result\":1}");
        // as the mine tab opens it for a user in no triathlon club
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTriathlonNoCreate.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("province", "浙江");
        intent.putExtra("city", "杭州");
        ActivityTriathlonNoCreate near = Robolectric.buildActivity(ActivityTriathlonNoCreate.class, intent).setup().get();
        JSONObject sent = server.await("league", "208").params;
        assertEquals("2", sent.getString("club_type"));
        ListView list = (ListView) near.findViewById(R.id.listAssociation);
        RecordingServer.await(() -> list.getAdapter().getCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("钱塘铁三", ((TextView) list.getChildAt(0).findViewById(R.id.tvAssociationName)).getText().toString());
        assertEquals("12人", ((TextView) list.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent homeIntent = shadowOf(near).getNextStartedActivity();
        assertEquals("55", homeIntent.getStringExtra("league_id"));
        ActivityTiesanHome home = Robolectric.buildActivity(ActivityTiesanHome.class, homeIntent).setup().get();
        assertEquals("55", server.await("league", "37").params.getString("league_id"));
        TextView name = (TextView) home.findViewById(R.id.tvClubName);
        RecordingServer.await(() -> "钱塘铁三".equals(name.getText().toString()));
        Button join = (Button) home.findViewById(R.id.btnEnterClub);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("55", server.await("league", "16").params.getString("league_id"));
        RecordingServer.await(() -> "撤销申请".equals(join.getText().toString()));
    }

    @Test
    public void theNextPageIsAskedOnceWhileItLoads() throws Exception {
        StringBuilder clubs = new StringBuilder();
        for (int id = 1; id <= 20; id++) {
            clubs.append(id > 1 ? "," : "").append("{\"league_id\":").append(id).append(",\"name\":\"铁三").append(id).append("\"}");
        }
        server.answer("league", "208:1", "{\"result\":1,\"data\":{\"create_flag\":\"0\",\"join_flag\":\"0\",\"list\":[" + clubs + "]}}");
        server.answer("league", "208:2", "{\"result\":1,\"data\":{\"create_flag\":\"0\",\"join_flag\":\"0\",\"list\":[{\"league_id\":21}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTriathlonNoCreate.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("province", "浙江");
        intent.putExtra("city", "杭州");
        ActivityTriathlonNoCreate near = Robolectric.buildActivity(ActivityTriathlonNoCreate.class, intent).setup().get();
        ListView list = (ListView) near.findViewById(R.id.listAssociation);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        RecordingServer.await(() -> rows.getCount() == 20);

        // asked for at the last row but one, which the list binds again while it scrolls
        rows.getView(18, null, list);
        rows.getView(18, null, list);
        server.settle();
        assertEquals(2, server.of("league", "208").size());
        assertEquals(21, rows.getCount());
    }

    @Test
    public void aClubsScoreRowsAreEventsThatOpenNoMemberAndScrollToTheirEnd() throws Exception {
        server.answer("league", "37", "{\"result\":1,\"data\":{\"name\":\"钱塘铁三\",\"role\":1,\"join_flag\":\"1\",\"join_status\":\"1\","
                + "\"dissolve_flag\":\"0\",\"score_flag\":1,\"introduction\":\"\",\"member_num\":\"1\","
                + "\"member_list\":[{\"user_id\":\"1001\",\"is_leader\":\"1\"}],\"member_list_history\":[]}}");
        String event = "{\"event_begin_time\":\"2026-05-24\",\"date\":\"24\",\"name\":\"千岛湖铁三\",\"event_level\":\"2\",\"groups\":[]}";
        server.answer("league", "203", "{\"result\":1,\"data\":[{\"year\":\"2026\",\"ranking_num\":\"3\",\"sum_integral\":\"290\","
                + "\"info\":[" + event + "," + event.replace("05-24", "04-12") + "]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTiesanHome.class);
        intent.putExtra("league_id", "55");
        ActivityTiesanHome home = Robolectric.buildActivity(ActivityTiesanHome.class, intent).setup().get();
        RecordingServer.await(() -> "钱塘铁三".equals(((TextView) home.findViewById(R.id.tvClubName)).getText().toString()));
        home.findViewById(R.id.tvScoreTip).performClick();
        ListView list = (ListView) home.findViewById(R.id.zoomAll);
        // the header, the club's two events (it has one member) and the footer
        RecordingServer.await(() -> list.getCount() == 4);

        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        // the second event's row at the top, as on a short screen
        home.onScroll(list, 2, 2, 4);
        assertEquals("2026年", ((TextView) home.findViewById(R.id.tv_year2)).getText().toString());
    }
}
