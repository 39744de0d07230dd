package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.YetuServer;

/**
 * An event tip-off is sent with its name, place, date, phone, organiser and introduction;
 * an incomplete one is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventBrokeTest {

    private static RecordingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        server.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @Test
    public void aFilledTipOffIsSentAndTheScreenCloses() throws Exception {
        ActivityEventBroke broke = Robolectric.buildActivity(ActivityEventBroke.class).setup().get();
        ((EditText) broke.findViewById(R.id.brokeName)).setText("西湖骑行节");
        ((EditText) broke.findViewById(R.id.brokeAddress)).setText("杭州");
        ((TextView) broke.findViewById(R.id.brokeTime)).setText("2026年5月1日");
        ((EditText) broke.findViewById(R.id.brokePhone)).setText("13800001111");
        ((EditText) broke.findViewById(R.id.brokeHost)).setText("西湖车协");
        ((EditText) broke.findViewById(R.id.brokeIntroduction)).setText("环湖一圈");

        broke.findViewById(R.id.brokeConfirm).performClick();
        JSONObject sent = server.request(200);

        assertEquals("西湖骑行节", sent.getString("name"));
        assertEquals("杭州", sent.getString("address"));
        assertEquals("13800001111", sent.getString("tel"));
        assertEquals("西湖车协", sent.getString("organizer"));
        assertEquals("环湖一圈", sent.getString("introduction"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-05-01").getTime() / 1000,
                sent.getLong("event_begin_time"));
        assertTrue(broke.isFinishing());
    }

    @Test
    public void aTipOffWithoutAnElevenDigitPhoneIsNotSent() throws Exception {
        ActivityEventBroke broke = Robolectric.buildActivity(ActivityEventBroke.class).setup().get();
        ((EditText) broke.findViewById(R.id.brokeName)).setText("西湖骑行节");
        ((EditText) broke.findViewById(R.id.brokeAddress)).setText("杭州");
        ((TextView) broke.findViewById(R.id.brokeTime)).setText("2026年5月1日");
        ((EditText) broke.findViewById(R.id.brokePhone)).setText("1380000");

        broke.findViewById(R.id.brokeConfirm).performClick();
        server.settle();

        assertEquals(0, server.requests.size());
        assertEquals(broke.getString(R.string.error_input_event_phone),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aTipOffWithoutAnOrganiserIsKeptByTheStandInAndListedAsUnderReview() throws Exception {
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityEventBroke broke = Robolectric.buildActivity(ActivityEventBroke.class).setup().get();
            ((EditText) broke.findViewById(R.id.brokeName)).setText("西湖骑行节");
            ((EditText) broke.findViewById(R.id.brokeAddress)).setText("杭州");
            ((TextView) broke.findViewById(R.id.brokeTime)).setText("2026年5月1日");
            ((EditText) broke.findViewById(R.id.brokePhone)).setText("13800001111");
            broke.findViewById(R.id.brokeConfirm).performClick();
            RecordingServer.await(broke::isFinishing);

            // the form's 爆料记录
            ActivityEventBroke again = Robolectric.buildActivity(ActivityEventBroke.class).setup().get();
            again.findViewById(R.id.btnInfoOne).performClick();
            ActivityEventBrokeHistory history = Robolectric.buildActivity(ActivityEventBrokeHistory.class,
                    shadowOf(again).getNextStartedActivity()).setup().get();
            ListView list = ((PullToRefreshListView) history.findViewById(R.id.pullRefreshContent)).getRefreshableView();
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            RecordingServer.await(() -> rows.getCount() == 1);
            assertEquals("审核中", ((TextView) rows.getView(0, null, list).findViewById(R.id.eventStatu)).getText().toString());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }
}
