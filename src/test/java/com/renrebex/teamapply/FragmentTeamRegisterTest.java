package com.renrebex.teamapply;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;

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
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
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
        RecordingServer.await(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    @Test
    public void myTeamEntriesAreListedAndAnEntryOpensItsMembers() {
        server.answer("event", "264", "{\"result\":1,\"data\":[" + entry("9", "报名中") + "]}");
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

    static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theEntryShowsItsSubmittedAndUnsubmittedMembersAndMyJoinButtonOpensTheCheck() {
        server.answer("event", "263", "{\"result\":1,\"data\":{\"submit_list\":[{\"name\":\"张三\",\"group\":\"男子组\","
                + "\"cost\":\"120\",\"status\":\"已支付\",\"event_regist_id\":\"55\"}],\"un_submit_list\":["
                + "{\"name\":\"李四\",\"source\":\"俱乐部邀请\",\"self_flag\":0},{\"name\":\"王五\",\"source\":\"好友\",\"self_flag\":1}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyDetail.class)
                .putExtra("regist_team_id", "9").putExtra("event_id", "31").putExtra("status", "1");
        ActivityApplyDetail detail = Robolectric.buildActivity(ActivityApplyDetail.class, open).setup().get();

        assertEquals("9", server.await("event", "263").params.optString("regist_team_id"));
        ListView[] lists = new ListView[2]; // unsubmitted, submitted
        RecordingServer.await(() -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                ListView l = f.getView().findViewById(R.id.lv_team_apply);
                lists[f instanceof FragmentApplyDetailSure ? 1 : 0] = l.getAdapter() != null ? l : null;
            }
            return lists[0] != null && lists[1] != null;
        });
        layOut(lists[1]);
        View submitted = lists[1].getChildAt(0);
        assertEquals("张三", text(submitted, R.id.tv_member_name));
        assertEquals("男子组", text(submitted, R.id.tv_member_group));
        assertEquals("120元", text(submitted, R.id.tv_member_money));
        assertEquals("已支付", text(submitted, R.id.tv_member_state));

        layOut(lists[0]);
        assertEquals(2, lists[0].getChildCount());
        View other = lists[0].getChildAt(0), mine = lists[0].getChildAt(1);
        assertEquals("1", text(other, R.id.tv_member_number));
        assertEquals("李四", text(other, R.id.tv_member_name));
        assertEquals("俱乐部邀请", text(other, R.id.tv_member_from));
        assertEquals(View.GONE, other.findViewById(R.id.btn_member_join).getVisibility());
        Button join = mine.findViewById(R.id.btn_member_join);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityDetailCheck.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("regist_team_id"));
        assertEquals("31", next.getStringExtra("event_id"));
    }

    @Test
    public void onlyTimedOutCancelledOrUnpaidEntriesCanBeDeletedAndAConfirmedDeleteIsSent() {
        server.answer("event", "264", "{\"result\":1,\"data\":[" + entry("7", "未支付") + "," + entry("8", "报名超时") + ","
                + entry("9", "报名中") + "]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = teamEntries(host);

        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.rl_delete).getVisibility());

        int loads = server.requests.size();
        list.getChildAt(1).findViewById(R.id.rl_delete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.apply_cancel_yes).performClick();

        RecordingServer.Request delete = server.await("event", "268");
        assertEquals("8", delete.params.optString("regist_team_id"));
        assertEquals("100", delete.params.optString("user_id"));
        // the list is asked for again once the delete is done
        RecordingServer.await(() -> server.requests.size() > loads + 1);
        assertEquals("264", server.requests.get(server.requests.size() - 1).type());
    }

    @Test
    public void afterTheScreenIsRecreatedTheSubmittedTabHidesTheUnsubmittedMembers() {
        server.answer("event", "263", "{\"result\":1,\"data\":{\"submit_list\":[],\"un_submit_list\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyDetail.class)
                .putExtra("regist_team_id", "9").putExtra("event_id", "31").putExtra("status", "1");
        ActivityApplyDetail detail = Robolectric.buildActivity(ActivityApplyDetail.class, open).setup().recreate().get();

        detail.findViewById(R.id.tv_tab_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof FragmentApplyDetailSure, f.isVisible());
        }
    }
}
