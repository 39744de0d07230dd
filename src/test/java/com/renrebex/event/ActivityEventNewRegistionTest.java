package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.message.RecordingServer;
import com.renrebex.teamapply.ActivityPaySuccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 29, registering: the event's groups are chosen, then entrants, and the submit makes an
 * order that goes to payment (or straight to success when it costs nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventNewRegistionTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server.answer("event", "212", "{\"result\":\"1\",\"data\":["
                + "{\"event_group_id\":\"12\",\"name\":\"公路组\",\"cost\":\"100\",\"remaining\":\"-1\","
                + "\"event_regist_flag\":\"0\",\"apply_unit_flag\":\"0\",\"tags\":[]},"
                + "{\"event_group_id\":\"15\",\"name\":\"山地组\",\"cost\":\"50\",\"remaining\":\"-1\","
                + "\"event_regist_flag\":\"0\",\"apply_unit_flag\":\"0\",\"tags\":[]}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The event detail's register button opens the group choice; both groups are ticked. */
    private Intent chooseBothGroups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventChoosePartToPay.class);
        intent.putExtra("event_id", "7");
        intent.putExtra("eventName", "环湖赛");
        intent.putExtra("type", "1");
        ActivityEventChoosePartToPay choose = Robolectric.buildActivity(ActivityEventChoosePartToPay.class, intent)
                .setup().get();
        ListView groups = (ListView) choose.findViewById(R.id.partListView);
        RecordingServer.await(() -> groups.getAdapter().getCount() == 2);
        groups.performItemClick(null, 0, 0);
        groups.performItemClick(null, 1, 1);
        choose.findViewById(R.id.confirmNext).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityEventNewRegistion.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Two entrants come back from the entrant choice. */
    private static void chooseEntrants(ActivityEventNewRegistion registion) {
        ArrayList<EntityReportPerson> persons = new Gson().fromJson(
                "[{\"user_entrant_id\":\"501\",\"name\":\"张三\"},{\"user_entrant_id\":\"502\",\"name\":\"李四\"}]",
                new TypeToken<ArrayList<EntityReportPerson>>() { }.getType());
        registion.findViewById(R.id.rlChoosePerson).performClick();
        Intent asked = shadowOf(registion).getNextStartedActivity();
        shadowOf(registion).receiveResult(asked, 100, new Intent().putExtra("ChooseList", persons));
    }

    @Test
    public void chosenGroupsAndEntrantsMakeAnOrderThatGoesToPayment() throws Exception {
        server.answer("event", "226", "{\"result\":\"1\",\"data\":{\"order_id\":\"9001\",\"total_price\":300}}");
        ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class,
                chooseBothGroups()).setup().get();
        chooseEntrants(registion);

        // each entrant pays each group's fee: (100 + 50) x 2
        assertEquals("￥300.00", ((TextView) registion.findViewById(R.id.tvTotal)).getText().toString());
        registion.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(registion::isFinishing);

        JSONObject sent = server.of("event", "226").get(0).params;
        assertEquals("7", sent.getString("event_id"));
        assertEquals("[\"12\",\"15\"]", sent.getString("event_group_id_arr"));
        assertEquals("[\"501\",\"502\"]", sent.getString("user_entrant_id_arr"));
        Intent pay = shadowOf(registion).getNextStartedActivity();
        assertEquals(ActivityPayNew.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("order_id"));
    }

    @Test
    public void freeOrderGoesStraightToSuccessAndNothingIsSentWithoutEntrants() {
        server.answer("event", "226", "{\"result\":\"1\",\"data\":{\"order_id\":\"9002\",\"total_price\":0}}");
        Intent intent = chooseBothGroups();
        ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class, intent)
                .setup().get();

        registion.findViewById(R.id.tvSubmit).performClick();
        assertTrue("no entrant chosen: no order", server.of("event", "226").isEmpty());

        chooseEntrants(registion);
        registion.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(registion::isFinishing);
        Intent next = shadowOf(registion).getNextStartedActivity();
        assertEquals(ActivityPaySuccess.class.getName(), next.getComponent().getClassName());
        assertEquals("9002", next.getStringExtra("order_id"));
    }
}
