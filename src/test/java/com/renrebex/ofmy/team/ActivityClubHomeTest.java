package com.renrebex.ofmy.team;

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
import com.renrebex.board.ActivityTeamBusiness;
import com.renrebex.board.ActivityTeamNotice;
import com.renrebex.message.ActivityMessageHome;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.YetuServer;

/** A club's home, and the bottom bar each member role gets. */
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

    @Test
    public void theScoreTabsRowsAreEventsThatOpenNoMemberAndScrollToTheirEnd() throws Exception {
        server.answer("league", "37", detail(1, "1", "0").replace("\"score_flag\":0", "\"score_flag\":1"));
        String event = "{\"event_begin_time\":\"2026-05-24\",\"date\":\"24\",\"name\":\"环湖赛\",\"event_level\":\"2\",\"groups\":[]}";
        server.answer("league", "203", "{\"result\":1,\"data\":[{\"year\":\"2026\",\"ranking_num\":\"3\",\"sum_integral\":\"290\","
                + "\"info\":[" + event + "," + event.replace("05-24", "04-12") + "]}]}");
        ActivityClubHome club = open();
        RecordingServer.await(() -> "西湖车队".equals(((TextView) club.findViewById(R.id.tvClubName)).getText().toString()));
        club.findViewById(R.id.tvScoreTip).performClick();
        ListView list = (ListView) club.findViewById(R.id.zoomAll);
        // the header, the club's two events (it has one member) and the footer
        RecordingServer.await(() -> list.getCount() == 4);

        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(club).getNextStartedActivity());
        // the second event's row at the top, as on a short screen
        club.onScroll(list, 2, 2, 4);
        assertEquals("2026年", ((TextView) club.findViewById(R.id.tv_year2)).getText().toString());
    }

    /** The messages' 车队申请 count holds the applications its leader has not read yet and that were not taken back. */
    @Test
    public void anApplicationReachesTheLeaderAndLeavesHisPendingListOnceAnswered() throws Exception {
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            // 铁人老王 (1003) applies to 京郊骑行队 of the data file, as the club search opens it
            YetuApplication.getCurrentUserAccount().setUseId("1003");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityClubHome.class);
            intent.putExtra("league_id", "1");
            intent.putExtra("from", "查找车队");
            ActivityClubHome club = Robolectric.buildActivity(ActivityClubHome.class, intent).setup().get();
            TextView name = (TextView) club.findViewById(R.id.tvClubName);
            RecordingServer.await(() -> "京郊骑行队".equals(name.getText().toString()));
            Button join = (Button) club.findViewById(R.id.btnEnterClub);
            assertEquals("申请加入", join.getText().toString());
            // applied, taken back (the same button) and applied again
            for (String shown : new String[]{"撤销申请", "申请加入", "撤销申请"}) {
                join.performClick();
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
                RecordingServer.await(() -> shown.equals(join.getText().toString()));
            }

            // its leader's messages show the 车队申请 row
            YetuApplication.getCurrentUserAccount().setUseId("1001");
            Intent messages = new Intent(RuntimeEnvironment.getApplication(), ActivityMessageHome.class);
            messages.putExtra("order_msg", "0");
            messages.putExtra("gallery_msg", "0");
            messages.putExtra("total_msg", "0");
            ActivityController<ActivityMessageHome> home = Robolectric.buildActivity(ActivityMessageHome.class, messages).setup();
            ActivityMessageHome inbox = home.get();
            RecordingServer.await(() -> inbox.findViewById(R.id.rl_team_msg).getVisibility() == View.VISIBLE);
            assertEquals("铁人老王 申请加入京郊骑行队",
                    ((TextView) inbox.findViewById(R.id.tv_team_apply_content)).getText().toString());
            assertEquals("1", ((TextView) inbox.findViewById(R.id.tv_team_apply_count)).getText().toString());

            // pending until answered (as the chat list's 同意 answers it), then gone from the pending list
            ActivityController<ActivityTeamBusiness> pending = Robolectric.buildActivity(ActivityTeamBusiness.class).setup();
            ListView list = ((PullToRefreshListView) pending.get().findViewById(R.id.pullRefresh)).getRefreshableView();
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            RecordingServer.await(() -> rows.getCount() == 1);
            // a person's row: the applicant's points and what he applies to
            View row = rows.getView(0, null, list);
            assertEquals("个人积分：90", ((TextView) row.findViewById(R.id.tvTeamScore)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.tvRequest).getVisibility());
            assertEquals("申请加入京郊骑行队", ((TextView) row.findViewById(R.id.tvRequest)).getText().toString());
            // read there, the application leaves the messages' count
            home.pause().resume();
            RecordingServer.await(() -> inbox.findViewById(R.id.rl_team_msg).getVisibility() == View.GONE);
            Map<Object, Object> answer = new HashMap<Object, Object>();
            answer.put("message_id", YetuServer.store().find("applications", "user_id", "1003").get("message_id").getAsString());
            answer.put("agree_flag", 1);
            boolean[] answered = new boolean[1];
            new YeTuMsgClient().answerFriendOrShetuan(new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    answered[0] = true;
                }
            }, answer);
            RecordingServer.await(() -> answered[0]);
            pending.pause().resume();
            RecordingServer.await(() -> rows.getCount() == 0);
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }
}
