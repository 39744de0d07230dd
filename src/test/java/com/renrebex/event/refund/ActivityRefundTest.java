package com.renrebex.event.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A refund: an entrant's refund (opened from the order detail) lists the fees that can
 * come back, all ticked; without a reason nothing is sent; the sent refund names the fees kept
 * ticked and opens the refund's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRefundTest {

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

    @Test
    public void theTickedFeesAndTheReasonAreSentAndTheRefundOpens() throws Exception {
        server.answer("event", "104", "{\"result\":\"1\",\"data\":{\"explain\":\"开赛前7天可退\",\"refund\":["
                + "{\"name\":\"报名费\"},{\"name\":\"保险费\"},{\"name\":\"计时芯片\",\"refund_opt_serve_id\":\"31\"}]}}");
        server.answer("event", "105", "{\"result\":\"1\",\"data\":{\"order_entrant_refund_id\":\"77\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRefund.class);
        intent.putExtra("orderId", "SN9001");
        intent.putExtra("eventId", "7");
        intent.putExtra("eventGroupId", "12");
        intent.putExtra("order_entrant_id", "501");
        intent.putExtra("fromWhere", "event");
        ActivityRefund refund = Robolectric.buildActivity(ActivityRefund.class, intent).setup().get();
        RecyclerView fees = (RecyclerView) refund.findViewById(R.id.rvRefund);
        RecordingServer.await(() -> fees.getAdapter().getItemCount() == 3);
        JSONObject asked = server.of("event", "104").get(0).params;
        assertEquals("501", asked.getString("order_entrant_id"));
        assertEquals("SN9001", asked.getString("order_sn"));
        assertEquals("开赛前7天可退", ((TextView) refund.findViewById(R.id.tvCustomRefundTip)).getText().toString());

        // the insurance fee is unticked
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        fees.getChildAt(1).findViewById(R.id.llCheck).performClick();
        refund.findViewById(R.id.tvSubmit).performClick();
        assertEquals(refund.getString(R.string.select_refund_reason), ShadowToast.getTextOfLatestToast());
        assertTrue("no reason: nothing sent", server.of("event", "105").isEmpty());

        refund.findViewById(R.id.rlRefundReason).performClick();
        ListView reasons = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        refund.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(refund::isFinishing);
        JSONObject sent = server.of("event", "105").get(0).params;
        assertEquals(refund.getString(R.string.refund_no), sent.getString("reason"));
        assertEquals("1", sent.getString("refund_entry_fee"));
        assertEquals("0", sent.getString("refund_premium"));
        assertEquals("[\"31\"]", sent.getString("refund_opt_serve"));
        Intent detail = shadowOf(refund).getNextStartedActivity();
        assertEquals(ActivityRefundDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("order_entrant_refund_id"));
    }
}
