package com.renrebex.ofmy.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.Constans;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.YetuServer;

/** My equipment, adding a bike of a brand through the brand list, and renaming a saved one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEquipmentListTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        Constans.isMe = "ME";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMyEquipmentAndAddsABikeOfABrand() throws Exception {
        server.answer("user", "74", "{\"result\":1,\"data\":[{\"user_equipment_id\":\"5\",\"brand\":\"自定义\",\"custom_flag\":\"1\","
                + "\"name\":\"通勤车\",\"comeback_flag\":\"1\",\"type\":\"1\"}]}");
        server.answer("user", "203", "{\"result\":1,\"data\":[{\"label\":\"自行车\",\"value\":\"1\",\"children\":["
                + "{\"label\":\"公路车\",\"value\":\"1\",\"bike_type\":\"1\"}]}]}");
        server.answer("user", "70", "{\"result\":1,\"data\":[{\"brand\":\"捷安特\"}]}");
        server.answer("user", "71", "{\"result\":1,\"data\":[{\"equip_type\":\"1\",\"chexing\":\"TCR\",\"lunjing\":["
                + "{\"equipment_params_1\":\"700C\",\"equipment_params_2\":\"622\",\"equipment_params_3\":\"2100\"}]}]}");
        server.answer("user", "72", "{\"result\":1,\"data\":\"6\"}");
        // as the mine tab opens the user's own equipment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyEquipment.class);
        intent.putExtra("fromWhere", "me");
        intent.putExtra("src", "我的");
        intent.putExtra("targetId", "1001");
        ActivityMyEquipment mine = Robolectric.buildActivity(ActivityMyEquipment.class, intent).setup().get();
        assertEquals("1001", server.await("user", "74").params.getString("target_id"));
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.lvEquipment)).getRefreshableView();
        RecordingServer.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("通勤车", ((TextView) rows.findViewById(R.id.tvEquipmentName)).getText().toString());

        // 添加装备 → 公路车: its brands are asked for and listed after 自定义
        server.request(203);
        mine.findViewById(R.id.tvAddEquipment).performClick();
        RecyclerView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 480, 800);
        kinds.getChildAt(0).findViewById(R.id.tv).performClick();
        Intent listIntent = shadowOf(mine).getNextStartedActivity();
        ActivityEquipmentList brands = Robolectric.buildActivity(ActivityEquipmentList.class, listIntent).setup().get();
        assertEquals("1", server.request(70).getString("equip_type"));
        ListView brandList = (ListView) brands.findViewById(R.id.lvEquipmentList);
        brandList.measure(0, 0);
        brandList.layout(0, 0, 480, 800);
        assertEquals("自定义", ((TextView) brandList.getChildAt(0).findViewById(R.id.tvBrand)).getText().toString());
        assertEquals("捷安特", ((TextView) brandList.getChildAt(1).findViewById(R.id.tvBrand)).getText().toString());
        brandList.performItemClick(brandList.getChildAt(1), 1, 1);
        Intent bikeIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals(ActivityInputBikeInfo.class.getName(), bikeIntent.getComponent().getClassName());

        // the brand's models; a model's wheel size from the wheel list
        ActivityInputBikeInfo bike = Robolectric.buildActivity(ActivityInputBikeInfo.class, bikeIntent).setup().get();
        assertEquals("捷安特", server.await("user", "71").params.getString("brand"));
        bike.findViewById(R.id.llBikeName).performClick();
        Intent nameIntent = shadowOf(bike).getNextStartedActivity();
        Activity name = Robolectric.buildActivity(ActivityEquipmentNameInput.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.et_input)).setText("我的公路车");
        name.findViewById(R.id.btnInfoOne).performClick();
        shadowOf(bike).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        // the models come with the answer to the parameter request; a tap before it is handled
        // asks again and opens the list with that answer
        Dialog before = ShadowDialog.getLatestDialog();
        bike.findViewById(R.id.llBikeModel).performClick();
        RecordingServer.await(() -> ShadowDialog.getLatestDialog() != before);
        MaterialDialog models = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView modelList = models.getListView();
        modelList.measure(0, 0);
        modelList.layout(0, 0, 480, 800);
        modelList.performItemClick(modelList.getChildAt(0), 0, 0);
        bike.findViewById(R.id.rlRoundRadius).performClick();
        Intent wheelIntent = shadowOf(bike).getNextStartedActivity();
        Activity wheels = Robolectric.buildActivity(ActivityBikeLunjing.class, wheelIntent).setup().get();
        ListView wheelList = (ListView) wheels.findViewById(R.id.lvLunjing);
        wheelList.performItemClick(null, 0, 0);
        shadowOf(bike).receiveResult(wheelIntent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());

        bike.findViewById(R.id.btnInfoOne).performClick();
        JSONObject saved = server.await("user", "72").params;
        assertEquals("我的公路车", saved.getString("name"));
        assertEquals("捷安特", saved.getString("brand"));
        assertEquals("1", saved.getString("equip_type"));
        assertEquals("2100", saved.getString("diameter"));
        assertEquals("0", saved.getString("custom_flag"));
        RecordingServer.await(bike::isFinishing);
        shadowOf(brands).receiveResult(bikeIntent, shadowOf(bike).getResultCode(), shadowOf(bike).getResultIntent());
        assertTrue(brands.isFinishing());
        assertEquals(101, shadowOf(brands).getResultCode());
    }

    /** My equipment, a full page of 20: a long press on the loading row under them opens no menu. */
    @Test
    public void aLongPressOnTheLoadingRowOpensNoMenu() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"user_equipment_id\":\"" + i + "\",\"brand\":\"自定义\","
                    + "\"custom_flag\":\"1\",\"name\":\"车" + i + "\",\"comeback_flag\":\"1\",\"type\":\"1\"}");
        }
        server.answer("user", "74", "{\"result\":1,\"data\":[" + page + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyEquipment.class);
        intent.putExtra("targetId", "1001");
        ActivityMyEquipment mine = Robolectric.buildActivity(ActivityMyEquipment.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.lvEquipment)).getRefreshableView();
        RecordingServer.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 20);

        Dialog before = ShadowDialog.getLatestDialog();
        int loadingRow = rows.getHeaderViewsCount() + 20;
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, loadingRow, loadingRow);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Against the server stand-in: 添加装备 → 公路车 lists 自定义 once, and a bike of one's own make offers its models. */
    @Test
    public void aBikeOfOnesOwnMakeOffersItsModels() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            // as the kind dialog of my equipment opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEquipmentList.class);
            intent.putExtra("fromWhere", "公路车");
            intent.putExtra("fromValue", "1");
            intent.putExtra("bike_type", "1");
            ActivityEquipmentList brands = Robolectric.buildActivity(ActivityEquipmentList.class, intent).setup().get();
            ListView brandList = (ListView) brands.findViewById(R.id.lvEquipmentList);
            RecordingServer.await(() -> brandList.getAdapter().getCount() > 1);
            brandList.measure(0, 0);
            brandList.layout(0, 0, 480, 800);
            assertEquals(2, brandList.getAdapter().getCount());
            assertEquals("自定义", ((TextView) brandList.getChildAt(0).findViewById(R.id.tvBrand)).getText().toString());
            brandList.performItemClick(brandList.getChildAt(0), 0, 0);

            ActivityInputBikeInfo bike = Robolectric.buildActivity(ActivityInputBikeInfo.class,
                    shadowOf(brands).getNextStartedActivity()).setup().get();
            Dialog before = ShadowDialog.getLatestDialog();
            bike.findViewById(R.id.llBikeModel).performClick();
            RecordingServer.await(() -> ShadowDialog.getLatestDialog() != before);
            ListView models = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(2, models.getAdapter().getCount());
            assertEquals("公路车", models.getAdapter().getItem(0).toString());
        } finally {
            YetuServer.stop();
        }
    }

    @Test
    public void renamesASavedBike() throws Exception {
        server.answer("user", "78", "{\"result\":1}");
        EntityPersonalEquipment saved = new Gson().fromJson("{\"user_equipment_id\":\"5\",\"brand\":\"自定义\",\"custom_flag\":\"1\","
                + "\"name\":\"通勤车\",\"diameter\":\"2100\",\"type\":\"1\"}", EntityPersonalEquipment.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBikeDetail.class);
        intent.putExtra("entitypersonequipment", saved);
        ActivityBikeDetail detail = Robolectric.buildActivity(ActivityBikeDetail.class, intent).setup().get();
        detail.findViewById(R.id.llBikeModel).performClick();
        Intent renameIntent = shadowOf(detail).getNextStartedActivity();
        Activity rename = Robolectric.buildActivity(ActivityEquipmentSaveName.class, renameIntent).setup().get();
        assertEquals("通勤车", ((EditText) rename.findViewById(R.id.et_input)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_input)).setText("山地车");
        rename.findViewById(R.id.btnInfoOne).performClick();

        JSONObject sent = server.await("user", "78").params;
        assertEquals("山地车", sent.getString("name"));
        assertEquals("5", sent.getString("user_equipment_id"));
        assertEquals("2100", sent.getString("diameter"));
        RecordingServer.await(rename::isFinishing);
        shadowOf(detail).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("山地车", ((TextView) detail.findViewById(R.id.tvBikeModel)).getText().toString());
    }
}
