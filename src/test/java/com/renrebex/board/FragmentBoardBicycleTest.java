package com.renrebex.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.mainframe.FragmentDiscoverNew;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The leaderboard, the first page of the discover tab; its wheels, paging, likes and claims. */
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

    /** Opens the discover tab of the main screen, whose first page is the board. */
    private FragmentBoardBicycle open() {
        // the news tab the main screen opens on, and the moments pages next to the board
        server.answer("news", "201", "{\"result\":1,\"data\":[\"自行车\",\"铁三\",\"跑步\"]}");
        server.answer("event", "202", "{\"result\":1,\"data\":{\"list\":[]}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tabDiscover).performClick();
        RecordingServer.await(() -> !bike().isEmpty());
        FragmentDiscoverNew discover = find(controller.get().getSupportFragmentManager().getFragments(), FragmentDiscoverNew.class);
        return find(discover.getChildFragmentManager().getFragments(), FragmentBoardBicycle.class);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** Drags the wheel to its last item and lets it settle, as a user's swipe does. */
    static void turnToLast(AbstractWheel wheel) {
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5000, 10, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 10, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        wheel.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bike board's requests (the triathlon board beside it asks the same type, with rank_type 4). */
    private List<RecordingServer.Request> bike() {
        List<RecordingServer.Request> sent = new ArrayList<>();
        for (RecordingServer.Request r : server.of("league", "128")) {
            if (!"4".equals(r.params.optString("rank_type"))) {
                sent.add(r);
            }
        }
        return sent;
    }

    private RecordingServer.Request last() {
        return bike().get(bike().size() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTeamPointsBoardOfThisYearListsTeamsAndMineTakesALikeAndOpensATeam() {
        server.answer("league", "128", "{\"result\":1,\"data\":{\"all_rank\":["
                + "{\"league_id\":\"3\",\"name\":\"西湖车队\",\"member_num\":\"12\",\"city\":\"杭州\",\"grade\":\"980\","
                + "\"like_num\":\"5\",\"can_like\":\"1\",\"like_flag\":\"0\"},"
                + "{\"league_id\":\"4\",\"name\":\"钱塘车队\",\"member_num\":\"9\",\"city\":\"杭州\",\"grade\":\"870\","
                + "\"like_num\":\"0\",\"can_like\":\"1\",\"like_flag\":\"0\"}],"
                + "\"my_rank\":[{\"rank\":\"7\",\"name\":\"阿飞车队\",\"member_num\":\"8\",\"grade\":\"100\",\"like_num\":\"2\","
                + "\"like_flag\":\"0\",\"can_like\":\"1\",\"league_id\":\"9\"}]}}");
        FragmentBoardBicycle board = open();
        MainActivity main = controller.get();
        ListView list = board.getView().findViewById(R.id.plvBoard);
        RecordingServer.await(() -> rows(list) == 2);

        RecordingServer.Request sent = bike().get(0);
        assertEquals("3", sent.params.optString("category"));
        assertEquals("1", sent.params.optString("rank_type"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), sent.params.optString("time_range"));
        assertEquals("1", sent.params.optString("page_index"));
        // the second header: my team's row
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("7", text(mine, R.id.tvRank));
        assertEquals("8人", text(mine, R.id.tvNotice));
        int head = list.getHeaderViewsCount();
        View first = row(list, 0);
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

    @Test
    public void theWheelsAskThisMonthsMileageOfWomenAndAWomanOpensHerPageOrTheScoreClaim() {
        server.answer("league", "128", "{\"result\":1,\"data\":{\"my_rank\":[],\"all_rank\":["
                + "{\"user_id\":\"u2\",\"name\":\"阿丽\",\"route_num\":\"3\",\"grade\":\"300\",\"ceil_flag\":\"0\",\"like_num\":\"0\",\"can_like\":\"1\"},"
                + "{\"user_id\":\"\",\"name\":\"王某\",\"route_num\":\"1\",\"grade\":\"200\",\"ceil_flag\":\"1\",\"like_num\":\"0\",\"can_like\":\"1\"}]}}");
        FragmentBoardBicycle board = open();
        ListView list = board.getView().findViewById(R.id.plvBoard);
        RecordingServer.await(() -> rows(list) == 2);

        // 积分 -> 里程: the mileage board is by month
        turnToLast(board.getView().findViewById(R.id.whvFirst));
        RecordingServer.await(() -> bike().size() == 2 && rows(list) == 2);
        Calendar now = Calendar.getInstance();
        assertEquals("2", last().params.optString("rank_type"));
        assertEquals(String.format("%1$d/%2$02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                last().params.optString("time_range"));
        // 车队 -> 女
        turnToLast(board.getView().findViewById(R.id.whvSecend));
        RecordingServer.await(() -> bike().size() == 3 && rows(list) == 2);
        assertEquals("2", last().params.optString("category"));
        assertEquals("2", last().params.optString("rank_type"));

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityHomePageOfMine.class.getName(), page.getComponent().getClassName());
        assertEquals("u2", page.getStringExtra("targetId"));

        // an unclaimed score: not verified yet, so verifying comes first
        AppSettings.getInstance().putString(controller.get(), "auth_state", "0");
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 1);
        MaterialDialog claim = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, claim.getListView().getAdapter().getCount());
        claim.getListView().performItemClick(claim.getListView().getAdapter().getView(0, null, claim.getListView()), 0, 0);
        Intent verify = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityAuthentication.class.getName(), verify.getComponent().getClassName());
        assertEquals("成绩查询", verify.getStringExtra("zgsrc"));
    }

    @Test
    public void anUnclaimedScoreWithoutANameShowsWithoutARank() {
        server.answer("league", "128", "{\"result\":1,\"data\":{\"my_rank\":[],\"all_rank\":["
                + "{\"user_id\":\"\",\"route_num\":\"1\",\"grade\":\"200\",\"ceil_flag\":\"1\",\"like_num\":\"0\",\"can_like\":\"1\"}]}}");
        FragmentBoardBicycle board = open();
        ListView list = board.getView().findViewById(R.id.plvBoard);
        // 车队 -> 女
        turnToLast(board.getView().findViewById(R.id.whvSecend));
        RecordingServer.await(() -> bike().size() == 2 && rows(list) == 1);

        assertEquals("- -", text(row(list, 0), R.id.tvRank));
    }

    @Test
    public void aFailedBoardReloadsAFullPageAsksTheNextAndALikedRowOpensItsLikers() {
        server.answer("league", "128", "{\"result\":0,\"msg\":\"网络不好\"}");
        FragmentBoardBicycle board = open();
        View error = board.getView().findViewById(R.id.rlNetErrorContent);
        RecordingServer.await(() -> error.getVisibility() == View.VISIBLE);

        StringBuilder teams = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            teams.append(i == 0 ? "" : ",").append("{\"league_id\":\"").append(i).append("\",\"name\":\"车队").append(i)
                    .append("\",\"member_num\":\"5\",\"like_num\":\"1\",\"can_like\":\"").append(i == 0 ? 0 : 1).append("\"}");
        }
        server.answer("league", "128", "{\"result\":1,\"data\":{\"my_rank\":[],\"all_rank\":[" + teams + "]}}");
        error.findViewById(R.id.tvReloading).performClick();
        ListView list = board.getView().findViewById(R.id.plvBoard);
        RecordingServer.await(() -> rows(list) == 20);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("1", last().params.optString("page_index"));

        // shown down to the second last row of a full page: the next page is asked for
        row(list, 18);
        RecordingServer.await(() -> bike().size() == 3 && rows(list) == 40);
        assertEquals("2", last().params.optString("page_index"));

        row(list, 0).findViewById(R.id.llZan).performClick();
        Intent likers = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityPraiseUser.class.getName(), likers.getComponent().getClassName());
        assertEquals("0", likers.getStringExtra("target_league_id"));
        assertEquals("1", likers.getStringExtra("rank_type"));
        assertEquals(0, server.of("league", "89").size());
    }

    @Test
    public void theTopWheelTurnsToTheTriathlonBoardWhoseAthletesComeAsAPlainList() {
        // the triathlon board's default list (rank_type 4) is a plain array, not all_rank and my_rank
        server.answer("league", "128", "{\"result\":1,\"data\":[{\"user_id\":\"u5\",\"name\":\"李雷\","
                + "\"team\":\"铁人队\",\"city\":\"厦门\",\"grade\":\"900\",\"like_num\":\"0\",\"can_like\":\"1\"}]}");
        FragmentBoardBicycle bike = open();
        FragmentBoardTriathlon triathlon = find(bike.getParentFragmentManager().getFragments(), FragmentBoardTriathlon.class);
        ListView list = triathlon.getView().findViewById(R.id.plvBoard);
        RecordingServer.await(() -> rows(list) == 1);
        assertTrue(triathlon.isHidden());

        turnToLast(bike.getView().findViewById(R.id.whvTop));
        assertFalse(triathlon.isHidden());
        assertTrue(bike.isHidden());
        assertEquals("李雷", text(row(list, 0), R.id.tvName));
        // the triathlon board asked once, for its default list
        assertEquals(1, server.of("league", "128").size() - bike().size());
    }
}
