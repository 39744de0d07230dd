package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * The insurance's rules: an entrant with a Hong Kong pass, a phone outside the mainland or an age
 * outside the insurance's range cannot be insured, with the reason shown; one who can is sent
 * with the insurance's case.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseInsuranceBuyTest {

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

    private static String entrant(String id, String certType, String tel, String birth) {
        return "{\"user_entrant_id\":\"" + id + "\",\"name\":\"参赛人" + id + "\",\"order_single_status\":\"1\","
                + "\"cert_type\":\"" + certType + "\",\"tel\":\"" + tel + "\",\"birth\":\"" + birth + "\"}";
    }

    /** The insurance EA offered for order 9001 with the given groups, once its list is filled. */
    private ActivityChooseInsuranceBuy openInsurances(String groups) throws Exception {
        return openInsurances(groups, "[]");
    }

    /** The same, with the insurance groups (and their insured persons) the order already has. */
    private ActivityChooseInsuranceBuy openInsurances(String groups, String insured) throws Exception {
        server.answer("event", "227", "{\"result\":\"1\",\"data\":" + insured + "}");
        EntityMyApplyDetail order = new Gson().fromJson("{\"order_id\":\"9001\",\"event_id\":\"7\",\"groups\":["
                + groups + "]}", EntityMyApplyDetail.class);
        ArrayList<EntityNewServe.INS_item> insurances = new Gson().fromJson(
                "[{\"case_name\":\"EA\",\"name\":\"赛事险\",\"unit_cost\":\"10\"}]",
                new TypeToken<ArrayList<EntityNewServe.INS_item>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChooseInsuranceBuy.class);
        intent.putExtra("entityDetail", order);
        intent.putExtra("INS_items", insurances);
        ActivityChooseInsuranceBuy buy = Robolectric.buildActivity(ActivityChooseInsuranceBuy.class, intent)
                .setup().get();
        ListView list = (ListView) buy.findViewById(R.id.lvChooseInsurance);
        RecordingServer.await(() -> list.getAdapter() != null);
        return buy;
    }

    @Test
    public void onlyEntrantsTheInsuranceAcceptsCanBeInsured() throws Exception {
        ActivityChooseInsuranceBuy buy = openInsurances("{\"event_group_id\":\"12\",\"entrants\":["
                + entrant("501", "1", "13800000000", "1990-01-01") + "," + entrant("502", "4", "13800000001", "1990-01-01")
                + "," + entrant("503", "1", "+1-5551234", "1990-01-01") + ","
                + entrant("504", "1", "13800000002", "1930-01-01") + "]}");
        ListView list = (ListView) buy.findViewById(R.id.lvChooseInsurance);

        ListView persons = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.lvPersons);
        String[] reasons = {null, "不支持用港澳通行证投保", "不支持非中国大陆地区手机号投保", "年龄不符合投保要求"};
        for (int i = 0; i < reasons.length; i++) {
            View row = persons.getAdapter().getView(i, null, persons);
            assertEquals(reasons[i] == null, row.findViewById(R.id.rlChoose).isEnabled());
            if (reasons[i] != null) {
                assertEquals(reasons[i], ((TextView) row.findViewById(R.id.tvInfo)).getText().toString());
            }
        }

        View submit = buy.findViewById(R.id.tvSubmit);
        assertFalse(submit.isEnabled());
        persons.getAdapter().getView(0, null, persons).findViewById(R.id.rlChoose).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        RecordingServer.await(() -> !server.of("event", "228").isEmpty());
        JSONObject insured = new JSONArray(server.of("event", "228").get(0).params.getString("ins_entrant"))
                .getJSONObject(0);
        assertTrue(insured.toString(), insured.toString().contains("EA") && insured.toString().contains("501"));
        assertFalse(insured.toString().contains("502"));
    }

    @Test
    public void onlyTheEntrantsAlreadyInsuredAreLeftOut() throws Exception {
        ActivityChooseInsuranceBuy buy = openInsurances("{\"event_group_id\":\"12\",\"entrants\":["
                + entrant("501", "1", "13800000000", "1990-01-01") + "," + entrant("50", "1", "13800000001", "1990-01-01")
                + "]}", "[{\"name\":\"赛事险\",\"ins_unit_cost\":\"10\",\"items\":[{\"user_entrant_id\":\"501\","
                + "\"name\":\"参赛人501\",\"app_ins_status\":\"1\",\"status_text\":\"已投保\"}]}]");
        ListView list = (ListView) buy.findViewById(R.id.lvChooseInsurance);

        ListView persons = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.lvPersons);
        assertEquals(1, persons.getAdapter().getCount());
        assertEquals("参赛人50", ((TextView) persons.getAdapter().getView(0, null, persons)
                .findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void anEntrantInTwoGroupsIsListedAndInsuredOnce() throws Exception {
        String zhang = entrant("501", "1", "13800000000", "1990-01-01");
        ActivityChooseInsuranceBuy buy = openInsurances("{\"event_group_id\":\"12\",\"entrants\":[" + zhang + "]},"
                + "{\"event_group_id\":\"13\",\"entrants\":[" + zhang + "]}");
        ListView list = (ListView) buy.findViewById(R.id.lvChooseInsurance);

        ListView persons = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.lvPersons);
        assertEquals(1, persons.getAdapter().getCount());
        persons.getAdapter().getView(0, null, persons).findViewById(R.id.rlChoose).performClick();
        buy.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(() -> !server.of("event", "228").isEmpty());
        JSONArray entries = new JSONArray(server.of("event", "228").get(0).params.getString("entry_list"));
        assertEquals(1, entries.length());
        assertEquals("[\"12\",\"13\"]", entries.getJSONObject(0).getJSONArray("event_group").toString());
    }
}
