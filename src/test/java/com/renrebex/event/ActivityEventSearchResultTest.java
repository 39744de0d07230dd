package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The events found by a keyword: a row's join button signs up for that row's event. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventSearchResultTest {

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
    public void theJoinButtonOfARowSignsUpForThatRowsEvent() throws Exception {
        server.answer("league", "0", "{\"result\":\"1\",\"data\":{\"friend_list\":[],\"league_list\":[]}}");
        server.answer("event", "250", "{\"result\":\"1\",\"data\":[{\"date\":\"1751328000\",\"data\":[{"
                + "\"event_id\":\"71\",\"name\":\"环湖骑行赛\",\"event_type\":\"1\",\"event_level\":\"2\","
                + "\"status\":\"1\",\"event_regist_flag\":\"1\",\"event_begin_time\":\"1751360400\","
                + "\"event_end_time\":\"1751446800\"}]}]}");
        ActivityEventSearchResult result = Robolectric.buildActivity(ActivityEventSearchResult.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityEventSearchResult.class).putExtra("key", "环湖"))
                .setup().get();
        server.request(250);
        ListView events = ((PullToRefreshListView) result.findViewById(R.id.pullRefreshContent)).getRefreshableView();

        View row = events.getAdapter().getView(events.getHeaderViewsCount(), null, events);
        row.findViewById(R.id.eventJoin).performClick();
        Intent signUp = shadowOf(result).getNextStartedActivity();
        assertEquals(ActivityEventChoosePartToPay.class.getName(), signUp.getComponent().getClassName());
        assertEquals("71", signUp.getStringExtra("event_id"));
        assertEquals("环湖骑行赛", signUp.getStringExtra("eventName"));
    }
}
