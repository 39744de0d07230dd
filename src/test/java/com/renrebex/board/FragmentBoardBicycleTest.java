package com.renrebex.board;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.FragmentDiscoverNew;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.ofmy.team.ActivityClubHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Job 65: the leaderboard, the first page of the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class FragmentBoardBicycleTest {
    private RecordingServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        // the discover tab's pages listen on the app's event bus until their views go
        controller.pause().stop().destroy();
        server.stop();
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTeamPointsBoardOfThisYearListsTeamsAndMineTakesALikeAndOpensATeam() {
        // the news tab the main screen opens on, and the moments pages next to the board
        server.answer("news", "201", "{\"result\":1,\"data\":[\"自行车\",\"铁三\",\"跑步\"]}");
        server.answer("event", "202", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.answer("league", "128", "{\"result\":1,\"data\":{\"all_rank\":["
                + "{\"league_id\":\"3\",\"name\":\"西湖车队\",\"member_num\":\"12\",\"city\":\"杭州\",\"grade\":\"980\","
                + "\"like_num\":\"5\",\"can_like\":\"1\",\"like_flag\":\"0\"},"
                + "{\"league_id\":\"4\",\"name\":\"钱塘车队\",\"member_num\":\"9\",\"city\":\"杭州\",\"grade\":\"870\","
                + "\"like_num\":\"0\",\"can_like\":\"1\",\"like_flag\":\"0\"}],"
                + "\"my_rank\":[{\"rank\":\"7\",\"name\":\"阿飞车队\",\"member_num\":\"8\",\"grade\":\"100\",\"like_num\":\"2\","
                + "\"like_flag\":\"0\",\"can_like\":\"1\",\"league_id\":\"9\"}]}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tabDiscover).performClick();
        RecordingServer.await(() -> !server.of("league", "128").isEmpty());
        FragmentDiscoverNew discover = find(main.getSupportFragmentManager().getFragments(), FragmentDiscoverNew.class);
        FragmentBoardBicycle board = find(discover.getChildFragmentManager().getFragments(), FragmentBoardBicycle.class);
        ListView list = board.getView().findViewById(R.id.plvBoard);
        RecordingServer.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());

        RecordingServer.Request sent = server.of("league", "128").get(0);
        assertEquals("3", sent.params.optString("category"));
        assertEquals("1", sent.params.optString("rank_type"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), sent.params.optString("time_range"));
        assertEquals("1", sent.params.optString("page_index"));
        // the second header: my team's row
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("7", text(mine, R.id.tvRank));
        assertEquals("8人", text(mine, R.id.tvNotice));
        int head = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(head, null, list);
        assertEquals("1", text(first, R.id.tvRank));
        assertEquals("西湖车队", text(first, R.id.tvName));
        assertEquals("12人", text(first, R.id.tvNotice));

        first.findViewById(R.id.llZan).performClick();
        RecordingServer.await(() -> !server.of("league", "89").isEmpty());
        RecordingServer.Request like = server.of("league", "89").get(0);
        assertEquals("3", like.params.optString("target_league_id"));
        assertEquals("1", like.params.optString("status"));
        assertEquals("6", text(first, R.id.tvZan));

        list.performItemClick(first, head, list.getAdapter().getItemId(head));
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityClubHome.class.getName(), team.getComponent().getClassName());
        assertEquals("3", team.getStringExtra("league_id"));
    }
}
