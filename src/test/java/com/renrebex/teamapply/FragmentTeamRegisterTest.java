package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.ofmy.P8Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentTeamRegisterTest {
    private P8Server server;

    @Before
    public void setUp() throws Exception {
        server = new P8Server();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String entry(String id, String status) {
        return "{\"regist_team_id\":\"" + id + "\",\"event_id\":\"31\",\"name\":\"环湖团体赛" + id + "\",\"join_num\":3,"
                + "\"total_num\":\"10\",\"status\":\"" + status + "\",\"status_code\":\"1\",\"create_time\":1700000000,"
                + "\"apply_end_time\":1700086400,\"valid_end_time_fat\":\"2小时\"}";
    }

    /** Nothing in the app hosts the team entry list: it is shown in a plain activity. */
    static ListView teamEntries(FragmentActivity host) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTeamRegister()).commitNow();
        ListView list = host.findViewById(R.id.regist_listView);
        P8Server.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void myTeamEntriesAreListedAndAnEntryOpensItsMembers() {
        server.answer("event/264", "{\"result\":1,\"data\":[" + entry("9", "报名中") + "]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ListView list = teamEntries(host);

        assertEquals("1", server.await("event", "264").params.optString("role"));
        View row = list.getChildAt(0);
        assertEquals("环湖团体赛9", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3/10人", ((TextView) row.findViewById(R.id.tv_peoplecount)).getText().toString());
        assertEquals("报名中", ((TextView) row.findViewById(R.id.tv_event_registstate)).getText().toString());
        row.findViewById(R.id.ll_eventdetail).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityApplyDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("regist_team_id"));
        assertEquals("31", next.getStringExtra("event_id"));
        assertEquals("1", next.getStringExtra("status"));
    }

    @Test
    public void onlyTimedOutCancelledOrUnpaidEntriesCanBeDeletedAndAConfirmedDeleteIsSent() {
        server.answer("event/264", "{\"result\":1,\"data\":[" + entry("7", "未支付") + "," + entry("8", "报名超时") + ","
                + entry("9", "报名中") + "]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = teamEntries(host);

        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.rl_delete).getVisibility());

        int loads = server.calls.size();
        list.getChildAt(1).findViewById(R.id.rl_delete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.apply_cancel_yes).performClick();

        P8Server.Call delete = server.await("event", "268");
        assertEquals("8", delete.params.optString("regist_team_id"));
        assertEquals("100", delete.params.optString("user_id"));
        // the list is asked for again once the delete is done
        P8Server.waitFor(() -> server.calls.size() > loads + 1);
        assertEquals("264", server.calls.get(server.calls.size() - 1).type());
    }
}
