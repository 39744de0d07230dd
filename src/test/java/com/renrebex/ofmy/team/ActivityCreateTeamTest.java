package com.renrebex.ofmy.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Creating a club from the nearby-clubs screen, and the rules for a club's name. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreateTeamTest {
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

    private static Activity fillIn(Intent fillIntent, String text) {
        Activity fill = Robolectric.buildActivity(ActivityFillInfo.class, fillIntent).setup().get();
        ((EditText) fill.findViewById(R.id.etTeamName)).setText(text);
        fill.findViewById(R.id.btnInfoOne).performClick();
        return fill;
    }

    @Test
    public void createsAClubFromTheNearbyList() throws Exception {
        server.answer("league", "207", "{\"result\":1,\"data\":{\"create_flag\":\"0\",\"join_flag\":\"0\",\"list\":[]}}");
        server.answer("league", "1", "{\"result\":1,\"data\":{\"league_id\":\"88\"}}");
        // as the mine tab opens it for a user in no club
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserAssociation.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("province", "浙江");
        intent.putExtra("city", "杭州");
        ActivityUserAssociation list = Robolectric.buildActivity(ActivityUserAssociation.class, intent).setup().get();
        server.await("league", "207");
        RecordingServer.await(() -> list.findViewById(R.id.tvRightFirst).isClickable());

        list.findViewById(R.id.tvCreateTeam).performClick();
        Intent createIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityCreateTeam.class.getName(), createIntent.getComponent().getClassName());
        ActivityCreateTeam create = Robolectric.buildActivity(ActivityCreateTeam.class, createIntent).setup().get();

        create.findViewById(R.id.llTeamName).performClick();
        Intent fillIntent = shadowOf(create).getNextStartedActivity();
        assertEquals("REQUEST_TEAM_NAME", fillIntent.getStringExtra("type"));
        Activity fill = fillIn(fillIntent, "西湖骑行车队");
        assertTrue(fill.isFinishing());
        shadowOf(create).receiveResult(fillIntent, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        shadowOf(create).receiveResult(fillIntent, 2004, new Intent().putExtra("content", "张三"));
        shadowOf(create).receiveResult(fillIntent, 2005, new Intent().putExtra("content", "+86 13800000000"));
        assertEquals("13800000000", ((TextView) create.findViewById(R.id.tvTel)).getText().toString());
        // the place, as the province picker returns it
        shadowOf(create).receiveResult(fillIntent, 996, new Intent().putExtra("province", "浙江").putExtra("city", "杭州"));

        create.findViewById(R.id.tvSubmit).performClick();
        JSONObject sent = server.await("league", "1").params;
        assertEquals("西湖骑行车队", sent.getString("name"));
        assertEquals("张三", sent.getString("contact_name"));
        assertEquals("13800000000", sent.getString("contact_tel"));
        assertEquals("杭州", sent.getString("city"));
        assertEquals("1001", sent.getString("user_id"));
        TextView submit = (TextView) create.findViewById(R.id.tvSubmit);
        RecordingServer.await(() -> "审核中".equals(submit.getText().toString()));
    }

    @Test
    public void aClubNameNeedsFourCharactersAndAClubEnding() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFillInfo.class);
        intent.putExtra("fromWhere", "create");
        intent.putExtra("type", "REQUEST_TEAM_NAME");
        intent.putExtra("content", "");

        Activity shortName = fillIn(intent, "小队");
        assertFalse(shortName.isFinishing());
        assertEquals("车队名称需多于三个字", ShadowToast.getTextOfLatestToast());

        Activity noEnding = fillIn(intent, "西湖骑行");
        assertFalse(noEnding.isFinishing());
        assertEquals("车队名称需以车队、队、俱乐部或协会结尾", ShadowToast.getTextOfLatestToast());

        Activity named = fillIn(intent, "西湖骑行协会");
        assertEquals(2001, shadowOf(named).getResultCode());
        assertEquals("西湖骑行协会", shadowOf(named).getResultIntent().getStringExtra("content"));
    }
}
