package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying an event order: the pay screen the registration opens shows the order, asks the
 * server to sign it for Alipay, and when the payment comes back unpaid it says so and stays,
 * with no success page and no paid report.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPayNewTest {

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

    /** The pay screen as the registration opens it, once the order has been shown. */
    private ActivityPayNew open() {
        server.answer("event", "230", "{\"result\":\"1\",\"data\":{\"event_name\":\"环湖赛\","
                + "\"final_cost\":\"300\",\"valid_end_time\":0,\"event_type\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayNew.class);
        intent.putExtra("order_id", "9001");
        intent.putExtra("type", "1");
        ActivityPayNew pay = Robolectric.buildActivity(ActivityPayNew.class, intent).setup().get();
        TextView cost = (TextView) pay.findViewById(R.id.tvCost);
        RecordingServer.await(() -> cost.getText().length() > 0);
        return pay;
    }

    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void theOrderIsShownSignedAndAnUnpaidPaymentLeavesItUnpaid() throws Exception {
        server.answer("event", "242", "{\"result\":\"1\",\"data\":{\"sign\":\"c2lnbg==\"}}");
        ActivityPayNew pay = open();
        TextView cost = (TextView) pay.findViewById(R.id.tvCost);

        assertEquals("9001", server.of("event", "230").get(0).params.getString("order_id"));
        assertEquals("环湖赛", ((TextView) pay.findViewById(R.id.tvEventName)).getText().toString());
        assertEquals("￥300.00", cost.getText().toString());

        pay.findViewById(R.id.btnPay).performClick();
        RecordingServer.await(() -> ShadowToast.getLatestToast() != null);
        String signed = server.of("event", "242").get(0).params.getString("paramsStr");
        assertTrue(signed, signed.contains("\"out_trade_no\":\"9001\"") && signed.contains("\"total_amount\":\"300\""));
        assertEquals(pay.getString(R.string.pay_cancel), tip());
        assertNull("no success page", shadowOf(pay).getNextStartedActivity());
        assertTrue("no paid report", server.of("event", "243").isEmpty());
    }

    /** WeChat pay on a phone without WeChat: a failure tip, and the order stays unpaid. */
    @Test
    public void withoutWeChatThePaymentFailsAndTheOrderStaysUnpaid() {
        ActivityPayNew pay = open();
        pay.findViewById(R.id.rlWechat).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.imgWechat).getVisibility());
        pay.findViewById(R.id.btnPay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(pay.getString(R.string.pay_faild), tip());
        assertNull("no success page", shadowOf(pay).getNextStartedActivity());
        assertTrue("no paid report", server.of("event", "243").isEmpty());
    }
}
