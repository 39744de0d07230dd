package com.renrebex.ofmy.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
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

/** The leader's club info and member management; a leader can't be removed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTeamMemberManagerTest {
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

    private static ActivityTeamInfoLeader openInfo(String members) {
        AssociationDetailEntity detail = new Gson().fromJson("{\"name\":\"西湖车队\",\"role\":2,\"province\":\"浙江\",\"city\":\"杭州\","
                + "\"member_list\":[" + members + "]}", AssociationDetailEntity.class);
        // as the club home's leader menu opens the club info
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTeamInfoLeader.class);
        intent.putExtra("league_id", "77");
        intent.putExtra("team_info", detail);
        intent.putExtra("fromwhere", "车队");
        return Robolectric.buildActivity(ActivityTeamInfoLeader.class, intent).setup().get();
    }

    private static final String LEADER = "{\"user_id\":\"1001\",\"nickname\":\"我\",\"is_leader\":\"1\",\"create_at\":\"1500000000\"}";
    private static final String MEMBER = "{\"user_id\":\"3003\",\"nickname\":\"老李\",\"is_leader\":\"0\",\"create_at\":\"1500000000\"}";

    @Test
    public void theLeaderRemovesAMember() throws Exception {
        server.answer("league", "6", "{\"result\":1}");
        ActivityTeamInfoLeader info = openInfo(LEADER + "," + MEMBER);
        info.findViewById(R.id.llMemberManager).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        ActivityTeamMemberManager manager = Robolectric.buildActivity(ActivityTeamMemberManager.class, next).setup().get();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.rcView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("老李", ((TextView) list.getChildAt(1).findViewById(R.id.tvAssociationName)).getText().toString());

        list.getChildAt(1).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        JSONObject sent = server.await("league", "6").params;
        assertEquals("77", sent.getString("league_id"));
        assertEquals("3003", sent.getString("target_id"));
        RecordingServer.await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aNumberOutsideTheMainlandReachesTheServerWithItsAreaCode() throws Exception {
        server.answer("league", "1", "{\"result\":1}");
        ActivityTeamInfoLeader info = openInfo(LEADER);
        info.findViewById(R.id.llLinkTel).performClick();
        ActivityFillInfo fill = Robolectric.buildActivity(ActivityFillInfo.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // a Hong Kong number, its area code as the area picker returns it
        fill.findViewById(R.id.tvAreaCode).performClick();
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), 1002, new Intent().putExtra("areaCode", "852"));
        ((EditText) fill.findViewById(R.id.etNumber)).setText("61234567");
        fill.findViewById(R.id.btnInfoOne).performClick();
        assertEquals("+852 61234567", server.await("league", "1").params.getString("contact_tel"));
    }

    @Test
    public void theLeaderRowOffersNoRemovalAndALoneLeaderNoManagement() {
        ActivityTeamInfoLeader alone = openInfo(LEADER);
        alone.findViewById(R.id.llMemberManager).performClick();
        assertNull(shadowOf(alone).getNextStartedActivity());

        ActivityTeamInfoLeader info = openInfo(LEADER + "," + MEMBER);
        info.findViewById(R.id.llMemberManager).performClick();
        ActivityTeamMemberManager manager = Robolectric.buildActivity(ActivityTeamMemberManager.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.rcView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ShadowDialog.reset();
        list.getChildAt(0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
