package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tip-off history: past tip-offs are listed, one is deleted with a long press, and a rejected one
 * is brought back into the tip-off form to be edited and sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventBrokeHistoryTest {

    private static RecordingServer server;

    private static final String HISTORY = "{\"result\":1,\"data\":["
            + "{\"broke_the_news_id\":\"11\",\"name\":\"西湖骑行节\",\"address\":\"杭州\",\"organizer\":\"西湖车协\","
            + "\"event_begin_time\":1746061200,\"status\":\"2\",\"watch_num\":\"\",\"news_num\":\"4\"},"
            + "{\"broke_the_news_id\":\"12\",\"name\":\"太湖跑\",\"address\":\"无锡\",\"organizer\":\"跑团\","
            + "\"event_begin_time\":1746061200,\"status\":\"0\",\"reason\":\"信息不全\"}]}";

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
        server.answer("event", "11", HISTORY);
    }

    private ActivityEventBrokeHistory openHistory() throws Exception {
        ActivityEventBrokeHistory history = Robolectric.buildActivity(ActivityEventBrokeHistory.class).setup().get();
        JSONObject sent = server.request(11);
        assertEquals("1", sent.getString("page_index"));
        assertEquals("", sent.getString("keyword"));
        return history;
    }

    private static ListView list(ActivityEventBrokeHistory history) {
        return ((PullToRefreshListView) history.findViewById(R.id.pullRefreshContent)).getRefreshableView();
    }

    /** The tip-off rows (without the list's header or footer, if it has any). */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String name(ListView list, int row) {
        return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.eventName)).getText().toString();
    }

    @Test
    public void aLongPressedTipOffIsDeletedAfterConfirming() throws Exception {
        ActivityEventBrokeHistory history = openHistory();
        ListView list = list(history);
        assertEquals("西湖骑行节", name(list, 0));
        // a passed tip-off with no view count shows 0
        assertEquals("0", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.viewNum)).getText()
                .toString());

        // the first tip-off, as the screen counts rows (the pull header is row 0)
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
        assertEquals("11", server.request(12).getString("broke_the_news_id"));
        assertEquals(1, rows(list).getCount());
        assertEquals("太湖跑", name(list, 0));
    }

    @Test
    public void aRejectedTipOffShowsWhyAndIsEditedAgainInTheForm() throws Exception {
        ActivityController<ActivityEventBroke> form = Robolectric.buildActivity(ActivityEventBroke.class).setup();
        form.get().findViewById(R.id.btnInfoOne).performClick();
        Intent toHistory = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        ActivityEventBrokeHistory history = Robolectric.buildActivity(ActivityEventBrokeHistory.class, toHistory)
                .setup().get();
        server.request(11);
        ListView list = list(history);

        rows(list).getView(1, null, list).findViewById(R.id.llContent).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("信息不全", ((TextView) reason.findViewById(R.id.confirmTxt)).getText().toString());
        reason.findViewById(R.id.confirmOk).performClick();
        assertEquals(9119, shadowOf(history).getResultCode());

        server.answer("event", "16", "{\"result\":1,\"data\":{\"name\":\"太湖跑\",\"address\":\"无锡\","
                + "\"organizer\":\"跑团\",\"tel\":\"13900002222\",\"event_begin_time\":\"1746061200\","
                + "\"introduction\":\"十公里\",\"image_url\":\"\"}}");
        shadowOf(form.get()).receiveResult(toHistory, 9119, shadowOf(history).getResultIntent());
        assertEquals("12", server.request(16).getString("broke_the_news_id"));
        assertEquals("太湖跑", ((EditText) form.get().findViewById(R.id.brokeName)).getText().toString());
        assertEquals("13900002222", ((EditText) form.get().findViewById(R.id.brokePhone)).getText().toString());

        form.get().findViewById(R.id.brokeConfirm).performClick();
        JSONObject again = server.request(200);
        assertEquals("12", again.getString("broke_the_news_id"));
        assertEquals("十公里", again.getString("introduction"));
    }
}
