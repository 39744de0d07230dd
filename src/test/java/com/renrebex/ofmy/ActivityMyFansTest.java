package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fans list, opened from a user page, and following a fan back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyFansTest {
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
    public void listsTheFansAndFollowsOneBack() throws Exception {
        server.answer("user", "40", "{\"result\":1,\"data\":[{\"user_id\":\"2002\",\"nickname\":\"小王\",\"attent_flag\":0}]}");
        server.answer("user", "41", "{\"result\":1,\"data\":{\"attent_flag\":2}}");
        // as ActivityHomePageOfMine opens the list of the user's own fans
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyFans.class);
        intent.putExtra("fromWhere", "me");
        intent.putExtra("user_id", "1001");
        ActivityMyFans activity = Robolectric.buildActivity(ActivityMyFans.class, intent).setup().get();

        JSONObject sent = server.await("user", "40").params;
        assertEquals("1001", sent.getString("target_id"));
        assertEquals("2", sent.getString("fans_type"));
        assertEquals("1", sent.getString("page_index"));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_fans)).getRefreshableView();
        // the list's pull header and load-more footer count too: wait for the fan's row
        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView name = (TextView) list.findViewById(R.id.tv_name);
        TextView follow = (TextView) list.findViewById(R.id.tv_focus);
        assertEquals("小王", name.getText().toString());
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        JSONObject attention = server.await("user", "41").params;
        assertEquals("2002", attention.getString("target_id"));
        assertEquals("1", attention.getString("attent_flag"));
        RecordingServer.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return "相互关注".equals(((TextView) list.findViewById(R.id.tv_focus)).getText().toString());
        });
    }

    @Test
    public void aRowThatShowedTheUserHimselfOffersTheFollowWhenItShowsAnotherFan() throws Exception {
        server.answer("user", "40:1", "{\"result\":1,\"data\":[{\"user_id\":\"1001\",\"nickname\":\"我\",\"is_self\":\"1\"},"
                + "{\"user_id\":\"2002\",\"nickname\":\"小王\",\"attent_flag\":0}]}");
        // another user's fans, the viewer among them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyFans.class);
        intent.putExtra("fromWhere", "her");
        intent.putExtra("user_id", "3003");
        ActivityMyFans activity = Robolectric.buildActivity(ActivityMyFans.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_fans)).getRefreshableView();
        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_focus).getVisibility());
        // scrolled on, the row is reused for the other fan
        row = list.getAdapter().getView(first + 1, row, list);
        assertEquals("小王", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_focus).getVisibility());
    }

    @Test
    public void aReloadAfterAFailedPullDownShowsTheFansOnce() throws Exception {
        String fans = "{\"result\":1,\"data\":[{\"user_id\":\"2002\",\"nickname\":\"小王\",\"attent_flag\":0}]}";
        server.answer("user", "40:1", fans).answer("user", "40:2", "{\"result\":1,\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyFans.class);
        intent.putExtra("fromWhere", "me");
        intent.putExtra("user_id", "1001");
        ActivityMyFans activity = Robolectric.buildActivity(ActivityMyFans.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_my_fans);
        ListView list = pull.getRefreshableView();
        server.settle();

        server.answer("user", "40:1", "{\"result\":\"2\",\"msg\":\"网络不给力\"}");
        pull.setRefreshing(false);
        server.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlNetErrorContent).getVisibility());
        assertFalse(pull.isRefreshing());

        server.answer("user", "40:1", fans);
        activity.findViewById(R.id.tvReloading).performClick();
        server.settle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void tappingTheFootOfTheFollowListOpensNoPage() throws Exception {
        server.answer("user", "40:1", "{\"result\":1,\"data\":[{\"user_id\":\"2002\",\"nickname\":\"小王\",\"attent_flag\":1}]}")
                .answer("user", "40:2", "{\"result\":1,\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyFollow.class);
        intent.putExtra("fromWhere", "me");
        intent.putExtra("user_id", "1001");
        ActivityMyFollow activity = Robolectric.buildActivity(ActivityMyFollow.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_follows)).getRefreshableView();
        server.settle();

        int foot = list.getAdapter().getCount() - 1;
        list.performItemClick(null, foot, foot);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
