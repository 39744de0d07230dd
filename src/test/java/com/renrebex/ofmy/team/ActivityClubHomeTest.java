package com.renrebex.ofmy.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityTeamNotice;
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

/** Job 60: a club's home, and the bottom bar each member role gets. */
@RunWith(RobolectricTestRunner.class)
public class ActivityClubHomeTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server.answer("league", "203", "{\"result\":1,\"data\":[]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String detail(int role, String joinStatus, String dissolve) {
        return "{\"result\":1,\"data\":{\"name\":\"西湖车队\",\"role\":" + role + ",\"join_flag\":\"0\",\"join_status\":\""
                + joinStatus + "\",\"dissolve_flag\":\"" + dissolve + "\",\"score_flag\":0,\"introduction\":\"周末骑行\","
                + "\"province\":\"浙江\",\"city\":\"杭州\",\"member_num\":\"1\",\"total_integral\":\"12\",\"total_distance\":\"300\","
                + "\"member_list\":[{\"user_id\":\"3003\",\"nickname\":\"老李\",\"is_leader\":\"1\"}],\"member_list_history\":[]}}";
    }

    private ActivityClubHome open() {
        // as the mine tab opens the home of the user's one club
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityClubHome.class);
        intent.putExtra("league_id", "77");
        intent.putExtra("zgsrc", "车队俱乐部");
        return Robolectric.buildActivity(ActivityClubHome.class, intent).setup().get();
    }

    @Test
    public void showsTheClubAndSendsAJoinApplication() throws Exception {
        server.answer("league", "37", detail(0, "0", "0"));
        server.answer("league", "16", "{\"result\":1}");
        ActivityClubHome activity = open();

        JSONObject sent = server.await("league", "37").params;
        assertEquals("77", sent.getString("league_id"));
        TextView name = (TextView) activity.findViewById(R.id.tvClubName);
        RecordingServer.await(() -> "西湖车队".equals(name.getText().toString()));
        assertEquals("浙江 杭州", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        Button join = (Button) activity.findViewById(R.id.btnEnterClub);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnEnterChat).getVisibility());

        join.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        JSONObject apply = server.await("league", "16").params;
        assertEquals("77", apply.getString("league_id"));
        RecordingServer.await(() -> "撤销申请".equals(join.getText().toString()));
    }

    @Test
    public void aMemberGetsTheGroupChatAndADissolvedClubNoBottomBar() throws Exception {
        server.answer("league", "37", detail(1, "1", "0"));
        ActivityClubHome member = open();
        RecordingServer.await(() -> "西湖车队".equals(((TextView) member.findViewById(R.id.tvClubName)).getText().toString()));
        assertEquals(View.VISIBLE, member.findViewById(R.id.btnEnterChat).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.btnEnterClub).getVisibility());

        server.answer("league", "37", detail(2, "1", "1"));
        ActivityClubHome dissolved = open();
        RecordingServer.await(() -> dissolved.findViewById(R.id.imgGoaway).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dissolved.findViewById(R.id.llBottom).getVisibility());
        assertEquals(View.GONE, dissolved.findViewById(R.id.btnEnterChat).getVisibility());
    }

    @Test
    public void theLeaderOpensTheClubsNoticesFromItsHome() throws Exception {
        server.answer("league", "37", detail(2, "1", "0"));
        ActivityClubHome leader = open();
        RecordingServer.await(() -> "西湖车队".equals(((TextView) leader.findViewById(R.id.tvClubName)).getText().toString()));
        assertEquals(View.VISIBLE, leader.findViewById(R.id.btnEnterChat).getVisibility());

        leader.findViewById(R.id.rlTeamNotice).performClick();
        Intent next = shadowOf(leader).getNextStartedActivity();
        assertEquals(ActivityTeamNotice.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ActivityTeamNotice.class, next).setup();
        assertEquals("77", server.await("league", "210").params.getString("league_id"));
    }
}
