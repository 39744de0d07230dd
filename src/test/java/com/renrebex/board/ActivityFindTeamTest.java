package com.renrebex.board;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.team.ActivityUserAssociation;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.YetuServer;

/** Finding a club by name (league type 29) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFindTeamTest {
    private String base;

    @Before
    public void start() throws Exception {
        base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1003");
    }

    @After
    public void stop() {
        YetuServer.stop();
        YetuUrl.BASE_URL = base;
    }

    @Test
    public void theSearchFromTheNearbyClubsListsTheClubsWhoseNameHoldsTheKeyword() {
        // as the mine tab opens it for a user in no riding club
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserAssociation.class);
        intent.putExtra("userId", "1003");
        intent.putExtra("province", "广东");
        intent.putExtra("city", "深圳");
        ActivityUserAssociation nearby = Robolectric.buildActivity(ActivityUserAssociation.class, intent).setup().get();
        nearby.findViewById(R.id.rlSearch).performClick();
        ActivityFindTeam find = Robolectric.buildActivity(ActivityFindTeam.class, shadowOf(nearby).getNextStartedActivity())
                .setup().get();
        ListView list = ((PullToRefreshListView) find.findViewById(R.id.pullListView)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        ((EditText) find.findViewById(R.id.edtSearch)).setText("骑行");
        RecordingServer.await(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals("京郊骑行队", ((TextView) row.findViewById(R.id.tvAssociationName)).getText().toString());
        assertEquals("2人", ((TextView) row.findViewById(R.id.tvClubCount)).getText().toString());
        assertEquals("北京", ((TextView) row.findViewById(R.id.tvDistance)).getText().toString());

        ((EditText) find.findViewById(R.id.edtSearch)).setText("上海");
        RecordingServer.await(() -> rows.getCount() == 0);
    }

    @Test
    public void typingOnBeforeTheFirstAnswerListsEachClubOnce() throws Exception {
        RecordingServer server = new RecordingServer();
        try {
            server.answer("league", "29", "{\"result\":1,\"data\":[{\"league_id\":\"2\",\"name\":\"京郊骑行队\","
                    + "\"member_num\":\"2\",\"grade\":\"0\",\"city\":\"北京\"}]}");
            ActivityFindTeam find = Robolectric.buildActivity(ActivityFindTeam.class).setup().get();
            ListView list = ((PullToRefreshListView) find.findViewById(R.id.pullListView)).getRefreshableView();
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

            // 骑, then 骑行: a search for each keystroke, both first pages
            EditText search = find.findViewById(R.id.edtSearch);
            search.setText("骑");
            search.setText("骑行");
            server.awaitRequest(2);
            assertEquals(1, rows.getCount());
        } finally {
            server.stop();
        }
    }
}
