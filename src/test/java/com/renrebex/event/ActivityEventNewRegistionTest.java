package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.teamapply.ActivityChoosePerson;
import com.renrebex.teamapply.ActivityPaySuccess;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.YetuServer;

/**
 * Registering: the event's groups are chosen, then entrants, and the submit makes an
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
                "[{\"user_entrant_id\":\"501\",\"name\":\"张三\",\"opt_serves\":[]},"
                        + "{\"user_entrant_id\":\"502\",\"name\":\"李四\",\"opt_serves\":[]}]",
                new TypeToken<ArrayList<EntityReportPerson>>() { }.getType());
        registion.findViewById(R.id.rlChoosePerson).performClick();
        Intent asked = shadowOf(registion).getNextStartedActivity();
        shadowOf(registion).receiveResult(asked, 100, new Intent().putExtra("ChooseList", persons));
    }

    /** The intent as Android hands it to the started screen: its extras parcelled, so the screen gets copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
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

    /**
     * The total: each group's fee per entrant, plus each extra service's price for each entrant it
     * is ticked for on the services page; a free entry is submitted without paying, and the order
     * carries the services with their entrants.
     */
    @Test
    public void aFreeEntryIsSubmittedWithoutPayingAndTheServicesTickedForEntrantsAreAddedAndSent() throws Exception {
        server.answer("event", "217", "{\"result\":\"1\",\"data\":{\"opt_serve\":["
                + "{\"event_opt_serve_id\":\"31\",\"name\":\"计时芯片\",\"price\":\"20\"},"
                + "{\"event_opt_serve_id\":\"32\",\"name\":\"午餐\",\"price\":\"15\"}]}}");
        server.answer("event", "226", "{\"result\":\"1\",\"data\":{\"order_id\":\"9003\",\"total_price\":340}}");
        ArrayList<EventBonusEntity> groups = new Gson().fromJson("[{\"event_group_id\":\"16\",\"cost\":\"0\"}]",
                new TypeToken<ArrayList<EventBonusEntity>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventNewRegistion.class);
        intent.putExtra("event_id", "7");
        intent.putExtra("EventBonusEntity", groups);
        ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class, intent)
                .setup().get();
        RecordingServer.await(() -> registion.findViewById(R.id.rlAddition).getVisibility() == View.VISIBLE);
        chooseEntrants(registion);
        assertEquals(registion.getString(R.string.is_free),
                ((TextView) registion.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals(registion.getString(R.string.submit_form),
                ((TextView) registion.findViewById(R.id.tvSubmit)).getText().toString());

        groups = new Gson().fromJson("[{\"event_group_id\":\"12\",\"cost\":\"100\"},{\"event_group_id\":\"15\",\"cost\":\"50\"}]",
                new TypeToken<ArrayList<EventBonusEntity>>() { }.getType());
        registion.findViewById(R.id.tvAddGroup).performClick();
        shadowOf(registion).receiveResult(shadowOf(registion).getNextStartedActivity(), 101,
                new Intent().putExtra("EventBonusEntity", groups));
        // on the services page 计时芯片 is ticked for both entrants, 午餐 for no one
        registion.findViewById(R.id.rlAddition).performClick();
        Intent asked = shadowOf(registion).getNextStartedActivity();
        assertEquals(ActivityChooseAddition.class.getName(), asked.getComponent().getClassName());
        ActivityChooseAddition services = Robolectric.buildActivity(ActivityChooseAddition.class, delivered(asked))
                .setup().get();
        ListView serviceRows = (ListView) services.findViewById(R.id.lvChooseInsurance);
        ListView entrants = (ListView) serviceRows.getAdapter().getView(0, null, serviceRows).findViewById(R.id.lvPersons);
        for (int i = 0; i < 2; i++) {
            entrants.getAdapter().getView(i, null, entrants).findViewById(R.id.rlChoose).performClick();
        }
        services.findViewById(R.id.tvSubmit).performClick();
        shadowOf(registion).receiveResult(asked, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());

        // (100 + 50) x 2 entrants + 20 x 2
        assertEquals("￥340.00", ((TextView) registion.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("1项", ((TextView) registion.findViewById(R.id.tvAddition)).getText().toString());
        assertEquals(registion.getString(R.string.bcy_apply_pay_btn),
                ((TextView) registion.findViewById(R.id.tvSubmit)).getText().toString());
        registion.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(registion::isFinishing);
        JSONArray sent = new JSONArray(server.of("event", "226").get(0).params.getString("event_opt_serve_arr"));
        assertEquals(1, sent.length());
        assertEquals("31", sent.getJSONObject(0).getString("event_opt_serve_id"));
        assertEquals("[\"501\",\"502\"]", sent.getJSONObject(0).getJSONArray("user_entrant_id_arr").toString());
    }

    /**
     * Against the server stand-in: a saved entrant who is not the user is chosen for the event's part, and the
     * extra services open with that entrant to tick.
     */
    @Test
    public void aSavedEntrantIsChosenAndTheExtraServicesOpenForThem() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ArrayList<EventBonusEntity> groups = new Gson().fromJson("[{\"event_group_id\":\"10101\",\"cost\":\"168\"}]",
                    new TypeToken<ArrayList<EventBonusEntity>>() { }.getType());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventNewRegistion.class);
            intent.putExtra("event_id", "101");
            intent.putExtra("EventBonusEntity", groups);
            ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class, intent)
                    .setup().get();
            RecordingServer.await(() -> registion.findViewById(R.id.rlAddition).getVisibility() == View.VISIBLE);

            registion.findViewById(R.id.rlChoosePerson).performClick();
            Intent asked = shadowOf(registion).getNextStartedActivity();
            ActivityChoosePerson choose = Robolectric.buildActivity(ActivityChoosePerson.class, asked).setup().get();
            ListView all = (ListView) choose.findViewById(R.id.lvAllperson);
            RecordingServer.await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
            View row = all.getAdapter().getView(0, null, all);
            assertEquals("李小骑", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            row.findViewById(R.id.rlAll).performClick();
            choose.findViewById(R.id.tv_ok).performClick();
            // the chosen list comes back as a copy, as an Intent across activities carries it
            ArrayList<EntityReportPerson> chosen = new ArrayList<EntityReportPerson>(
                    (ArrayList<EntityReportPerson>) shadowOf(choose).getResultIntent().getSerializableExtra("ChooseList"));
            shadowOf(registion).receiveResult(asked, 100, new Intent().putExtra("ChooseList", chosen));
            assertEquals("李小骑", ((TextView) registion.findViewById(R.id.tvPersons)).getText().toString());

            registion.findViewById(R.id.rlAddition).performClick();
            ActivityChooseAddition addition = Robolectric.buildActivity(ActivityChooseAddition.class,
                    shadowOf(registion).getNextStartedActivity()).setup().get();
            ListView serves = (ListView) addition.findViewById(R.id.lvChooseInsurance);
            View serve = serves.getAdapter().getView(0, null, serves);
            assertEquals("赛后按摩", ((TextView) serve.findViewById(R.id.tvOptName)).getText().toString());
            ListView persons = (ListView) serve.findViewById(R.id.lvPersons);
            View person = persons.getAdapter().getView(0, null, persons);
            assertEquals("李小骑", ((TextView) person.findViewById(R.id.tvName)).getText().toString());
        } finally {
            YetuServer.stop();
        }
    }
}
