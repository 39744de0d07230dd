package com.renrebex.ofmy;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityApplyDetailNewTest {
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

    static String detail(int status, String auditFlag, int payMode, String cost) {
        return "{\"result\":1,\"data\":{\"order_id\":\"501\",\"event_id\":\"31\",\"event_name\":\"千岛湖骑行赛\","
                + "\"event_type\":\"1\",\"order_status\":" + status + ",\"audit_flag\":\"" + auditFlag + "\","
                + "\"pay_mode\":" + payMode + ",\"final_cost\":\"" + cost + "\",\"valid_end_time\":900,"
                + "\"explain\":{\"name\":\"退改说明\",\"url\":\"\"},\"modify_flag\":\"0\",\"order_type\":\"0\","
                + "\"opt_serve\":[],\"style\":[],\"INS_item\":[],\"groups\":[],\"remark\":\"\",\"league_name\":\"\","
                + "\"unit_flag\":\"0\",\"contact_name\":\"张三\",\"contact_tel\":\"+86-138-0000\",\"create_at\":1700000000,"
                + "\"time_flag\":\"0\",\"buy_and_buy_ins\":\"0\",\"buy_and_buy_server\":\"0\",\"opinion_flag\":0}}";
    }

    static final String PRICE = "{\"result\":1,\"data\":{\"relief_items\":[],\"base_items\":[],\"ins_status\":\"0\","
            + "\"info\":{\"event_opt_serve_arr\":[]}}}";

    /** An order row of my orders opens the detail with these extras. */
    static ActivityApplyDetailNew openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyDetailNew.class);
        intent.putExtra("event_type", "1");
        intent.putExtra("order_id", "501");
        intent.putExtra("share_user_id", "100");
        return Robolectric.buildActivity(ActivityApplyDetailNew.class, intent).setup().get();
    }

    static String steps(ActivityApplyDetailNew activity) {
        StringBuilder sb = new StringBuilder();
        android.view.ViewGroup stepView = activity.findViewById(R.id.step_view);
        for (int i = 0; i < stepView.getChildCount(); i++) {
            sb.append(i > 0 ? "|" : "").append(((TextView) stepView.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void anUnpaidOrderShowsItsStateStepsAndPayBar() {
        server.answer("event/230", detail(0, "1", 1, "120")).answer("event/229", PRICE);

        ActivityApplyDetailNew activity = openDetail();
        P8Server.Call detail = server.await("event", "230");
        assertEquals("501", detail.params.optString("order_id"));
        assertEquals("100", detail.params.optString("share_user_id"));
        assertEquals("501", server.await("event", "229").params.optString("order_id"));
        TextView state = activity.findViewById(R.id.tv_state);
        P8Server.waitFor(() -> state.getText().length() > 0);

        assertEquals("待支付", state.getText().toString());
        assertEquals("千岛湖骑行赛", ((TextView) activity.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("138 0000", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals("待支付|待审核|报名成功", steps(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pay).getVisibility());
        assertEquals(activity.getString(R.string.str_go_to_pay) + " ￥120",
                ((TextView) activity.findViewById(R.id.tvNextStep)).getText().toString());
    }
}
