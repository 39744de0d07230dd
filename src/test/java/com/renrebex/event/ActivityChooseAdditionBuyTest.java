package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityOrder;
import com.renrebex.message.RecordingServer;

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

/**
 * Buying an extra service with an entry: the order detail's "buy a service" lists the
 * services an entrant can still add; the submit is locked until one is ticked, sends the service
 * with its entrant, and a cost goes to the online payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseAdditionBuyTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The service 计时芯片 offered for order 9001 with the given groups. */
    private ActivityChooseAdditionBuy openServices(String groups) {
        EntityMyApplyDetail order = new Gson().fromJson("{\"order_id\":\"9001\",\"event_id\":\"7\","
                + "\"contact_tel\":\"13800000000\",\"unit_flag\":\"0\",\"groups\":[" + groups + "]}",
                EntityMyApplyDetail.class);
        ArrayList<EntityNewServe.Opt_serve> serves = new Gson().fromJson(
                "[{\"event_opt_serve_id\":\"31\",\"name\":\"计时芯片\",\"price\":\"20\"}]",
                new TypeToken<ArrayList<EntityNewServe.Opt_serve>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChooseAdditionBuy.class);
        intent.putExtra("entityDetail", order);
        intent.putExtra("Opt_serve", serves);
        intent.putExtra("event_opt_serve_arr", new ArrayList<EntityOrder.Event_opt_serve_arr>());
        ActivityChooseAdditionBuy buy = Robolectric.buildActivity(ActivityChooseAdditionBuy.class, intent)
                .setup().get();
        return buy;
    }

    @Test
    public void aTickedServiceIsSentWithItsEntrantAndItsCostGoesToPayment() throws Exception {
        server.answer("event", "228", "{\"result\":\"1\",\"data\":{\"order_id\":\"9101\",\"final_cost\":\"20\"}}");
        ActivityChooseAdditionBuy buy = openServices("{\"event_group_id\":\"12\","
                + "\"entrants\":[{\"user_entrant_id\":\"501\",\"name\":\"张三\",\"order_single_status\":\"1\","
                + "\"opt_serves\":[]}]}");

        ListView list = (ListView) buy.findViewById(R.id.lvChooseInsurance);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("计时芯片", ((TextView) row.findViewById(R.id.tvOptName)).getText().toString());
        assertEquals("￥20/人", ((TextView) row.findViewById(R.id.tvOptFee)).getText().toString());
        View submit = buy.findViewById(R.id.tvSubmit);
        assertFalse("nothing ticked", submit.isEnabled());
        ListView persons = (ListView) row.findViewById(R.id.lvPersons);
        persons.getAdapter().getView(0, null, persons).findViewById(R.id.rlChoose).performClick();
        assertTrue(submit.isEnabled());

        submit.performClick();
        RecordingServer.await(() -> !server.of("event", "228").isEmpty());
        JSONObject sent = server.of("event", "228").get(0).params;
        assertEquals("9001", sent.getString("order_id"));
        assertEquals("1", sent.getString("budget_flag"));
        JSONObject serve = new JSONArray(sent.getString("event_opt_serve_arr")).getJSONObject(0);
        assertEquals("31", serve.getString("id"));
        assertEquals("1", serve.getString("num"));
        assertEquals("[\"501\"]", serve.getJSONArray("order_entrant").toString());
        assertEquals("501", new JSONArray(sent.getString("entry_list")).getJSONObject(0).getString("user_entrant_id"));
        RecordingServer.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(ActivityPayOnline.class.getName(), pay.getComponent().getClassName());
        assertEquals("20", pay.getStringExtra("cost"));
        assertEquals("buy_buy", pay.getStringExtra("buy_buy"));
    }

    @Test
    public void anEntrantInTwoGroupsIsListedAndSentOnce() throws Exception {
        String zhang = "{\"user_entrant_id\":\"501\",\"name\":\"张三\",\"order_single_status\":\"1\",\"opt_serves\":[]}";
        ActivityChooseAdditionBuy buy = openServices("{\"event_group_id\":\"12\","
                + "\"entrants\":[" + zhang + "]},{\"event_group_id\":\"13\",\"entrants\":[" + zhang + "]}");

        ListView list = (ListView) buy.findViewById(R.id.lvChooseInsurance);
        ListView persons = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.lvPersons);
        assertEquals(1, persons.getAdapter().getCount());
        persons.getAdapter().getView(0, null, persons).findViewById(R.id.rlChoose).performClick();
        buy.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(() -> !server.of("event", "228").isEmpty());
        JSONObject sent = server.of("event", "228").get(0).params;
        assertEquals("1", new JSONArray(sent.getString("event_opt_serve_arr")).getJSONObject(0).getString("num"));
        JSONArray entries = new JSONArray(sent.getString("entry_list"));
        assertEquals(1, entries.length());
        assertEquals("[\"12\",\"13\"]", entries.getJSONObject(0).getJSONArray("event_group").toString());
    }
}
