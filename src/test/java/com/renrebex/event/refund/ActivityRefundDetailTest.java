package com.renrebex.event.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.ofmy.ActivityApplyDetailNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A refund's state: pending can be withdrawn (after a confirm, sent as type 110); refunded offers
 * nothing more; a refused one shows the server's reason and, when rejected, leads to the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRefundDetailTest {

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

    private ActivityRefundDetail open(String state, String flag) {
        server.answer("event", "106", "{\"result\":\"1\",\"data\":{\"refund_type\":\"" + state + "\","
                + "\"stageStr\":\"已过退款期限\",\"refund_msg\":[{\"msgName\":\"退款金额\",\"info\":\"￥100\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRefundDetail.class);
        intent.putExtra("order_entrant_refund_id", "77");
        intent.putExtra("orderId", "9001");
        intent.putExtra("flag", flag);
        ActivityRefundDetail detail = Robolectric.buildActivity(ActivityRefundDetail.class, intent).setup().get();
        TextView shown = (TextView) detail.findViewById(R.id.tvState);
        RecordingServer.await(() -> shown.getText().length() > 0);
        return detail;
    }

    private static String text(ActivityRefundDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void eachStateSaysWhatItIsAndOffersItsNextStep() {
        ActivityRefundDetail pending = open("0", null);
        assertEquals("77", server.of("event", "106").get(0).params.optString("order_entrant_refund_id"));
        assertEquals(pending.getString(R.string.str_refunding), text(pending, R.id.tvState));
        assertEquals(pending.getString(R.string.str_revoke_refund), text(pending, R.id.tvRevokeRefund));
        pending.findViewById(R.id.tvRevokeRefund).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        RecordingServer.await(pending::isFinishing);
        assertEquals("77", server.of("event", "110").get(0).params.optString("order_entrant_refund_id"));

        ActivityRefundDetail done = open("1", null);
        assertEquals(done.getString(R.string.str_refund_success), text(done, R.id.tvState));
        assertEquals(View.GONE, done.findViewById(R.id.tvRevokeRefund).getVisibility());

        ActivityRefundDetail refused = open("2", "reject");
        assertEquals(refused.getString(R.string.str_refund_failure), text(refused, R.id.tvState));
        assertEquals("已过退款期限", text(refused, R.id.tvWarn));
        assertEquals("查看报名详情", text(refused, R.id.tvRevokeRefund));
        refused.findViewById(R.id.tvRevokeRefund).performClick();
        Intent order = shadowOf(refused).getNextStartedActivity();
        assertEquals(ActivityApplyDetailNew.class.getName(), order.getComponent().getClassName());
        assertEquals("9001", order.getStringExtra("order_id"));
    }
}
