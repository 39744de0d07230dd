package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The server stand-in answering the app's own login screen and YetuClient. */
@RunWith(RobolectricTestRunner.class)
public class YetuServerTest {
    private String oldBaseUrl;

    @Before
    public void start() throws Exception {
        oldBaseUrl = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
    }

    @After
    public void stop() {
        YetuServer.stop();
        System.clearProperty(YetuServer.REVIEW_PROPERTY);
        YetuUrl.BASE_URL = oldBaseUrl;
    }

    @Test
    public void theLoginScreenRefusesAWrongPasswordAndLetsTheDataFilesUserIn() {
        ActivityLoginNews2 login = Robolectric.buildActivity(ActivityLoginNews2.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((Login_Edit_Phone_View) login.findViewById(R.id.lay_phone)).setPhoneText("138 0013 8000");
        ((Login_Edit_Psd_View) login.findViewById(R.id.lay_psd)).getmEtPwd().setText("654321");
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast tip = ShadowToast.getLatestToast();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) tip.getView()).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((Login_Edit_Psd_View) login.findViewById(R.id.lay_psd)).getmEtPwd().setText("123456");
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", YetuPreferenceManager.loadUserAccount().getUseId());
    }

    @Test
    public void aRegistrationIsAnUnpaidOrderInTheUsersListAndTakesAPlace() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        int before = placesLeft("10101");
        Map<Object, Object> order = new HashMap<Object, Object>();
        order.put("event_id", "101");
        order.put("event_group_id_arr", "[\"10101\"]");
        order.put("user_entrant_id_arr", "[\"1\"]");
        Listener created = call(l -> new YetuClient().createNewOrder(l, order));
        JSONObject data = created.success.getJSONObject("data");
        assertEquals(168.0, data.getDouble("total_price"), 0);

        Map<Object, Object> unpaid = new HashMap<Object, Object>();
        unpaid.put("list_type", "1");
        JSONArray list = call(l -> new YetuClient().getOrderList(l, unpaid)).success.getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals(data.getString("order_id"), list.getJSONObject(0).getString("order_id"));
        assertEquals("京郊环山骑行赛", list.getJSONObject(0).getString("name"));
        assertEquals(0, list.getJSONObject(0).getInt("order_status"));
        assertEquals(before - 1, placesLeft("10101"));
    }

    @Test
    public void aRefundWhileRegistrationIsOpenRefundsThePaidOrderAndFreesThePlace() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1002");
        // no review period: the request is decided at once
        System.setProperty(YetuServer.REVIEW_PROPERTY, "0");
        int before = placesLeft("102", "10201");
        Map<Object, Object> refund = new HashMap<Object, Object>();
        refund.put("type", "105");
        refund.put("order_sn", "1");
        refund.put("event_id", "102");
        refund.put("event_group_id", "10201");
        refund.put("order_entrant_id", "1_2");
        refund.put("reason", "行程冲突");
        refund.put("refund_entry_fee", "1");
        String refundId = call(l -> new YetuClient().applyRefund(refund, l)).success.getJSONObject("data")
                .getString("order_entrant_refund_id");

        Map<Object, Object> order = new HashMap<Object, Object>();
        order.put("order_id", "1");
        JSONObject detail = call(l -> new YetuClient().getEventOrderDetail(l, order)).success.getJSONObject("data");
        assertEquals(3, detail.getInt("order_status"));
        JSONObject entrant = detail.getJSONArray("groups").getJSONObject(0).getJSONArray("entrants").getJSONObject(0);
        assertEquals("3", entrant.getString("refund_flag"));
        assertEquals(refundId, entrant.getString("order_entrant_refund_id"));
        assertEquals(before + 1, placesLeft("102", "10201"));
        Listener again = new Listener();
        new YetuClient().applyRefund(refund, again);
        waitFor(() -> again.done);
        assertEquals("该订单不能退款", again.failureMsg);
    }

    @Test
    public void aResultIsClaimedAtOnceByItsVerifiedNameAndOtherwiseWaitsForReview() throws Exception {
        Map<Object, Object> triathlon = new HashMap<Object, Object>();
        triathlon.put("type", "259");
        triathlon.put("event_group_score_id", "4");
        YetuApplication.getCurrentUserAccount().setUseId("1003");
        call(l -> new YetuClient().claimResult(l, triathlon));
        Map<Object, Object> bike = new HashMap<Object, Object>();
        bike.put("type", "259");
        bike.put("event_group_score_id", "1");
        YetuApplication.getCurrentUserAccount().setUseId("1002");
        call(l -> new YetuClient().claimResult(l, bike));

        Map<Object, Object> results = new HashMap<Object, Object>();
        results.put("type", "76");
        results.put("event_group_id", "10501");
        JSONObject first = call(l -> new YetuClient().getEventScore(l, results)).success.getJSONObject("data")
                .getJSONArray("single").getJSONObject(0);
        assertEquals("1", first.getString("new_claim_flag"));
        assertEquals("1002", first.getString("user_id"));
        YetuApplication.getCurrentUserAccount().setUseId("1003");
        JSONObject message = call(l -> new YetuClient().getScoreMessage(1, l)).success.getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals("标准铁三", message.getString("event_group_name"));
        assertEquals("120", message.getString("integral"));
        assertEquals(210, YetuServer.store().find("users", "user_id", "1003").get("points").getAsInt());
    }

    private static int placesLeft(String group) throws Exception {
        return placesLeft("101", group);
    }

    private static int placesLeft(String event, String group) throws Exception {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_id", event);
        JSONArray parts = call(l -> new YetuClient().getEventBounsNew(l, params)).success.getJSONArray("data");
        for (int i = 0; i < parts.length(); i++) {
            if (group.equals(parts.getJSONObject(i).getString("event_group_id"))) {
                return parts.getJSONObject(i).getInt("remaining");
            }
        }
        throw new AssertionError("no part " + group);
    }

    private static Listener call(java.util.function.Consumer<Listener> send) {
        Listener listener = new Listener();
        send.accept(listener);
        waitFor(() -> listener.done);
        assertNull(listener.failureMsg);
        return listener;
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("answered", done.getAsBoolean());
    }

    private static class Listener extends BasicHttpListener {
        boolean done;
        JSONObject success;
        String failureMsg;

        @Override
        public void onSuccess(JSONObject jsonObject) {
            success = jsonObject;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            failureMsg = msg;
            done = true;
        }
    }
}
