package com.renrebex.ofmy.tiesan;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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

/** Finding a triathlon club by name (league type 209), opened from the nearby triathlon clubs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFindTiesanTest {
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
    public void typingOnBeforeTheFirstAnswerListsEachClubOnce() throws Exception {
        server.answer("league", "209", "{\"result\":1,\"data\":[{\"league_id\":\"55\",\"name\":\"钱塘铁三\",\"member_num\":\"12\"}]}");
        ActivityFindTiesan find = Robolectric.buildActivity(ActivityFindTiesan.class).setup().get();
        ListView list = ((PullToRefreshListView) find.findViewById(R.id.pullListView)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // 钱, then 钱塘: a search for each keystroke, both first pages
        EditText search = find.findViewById(R.id.edtSearch);
        search.setText("钱");
        search.setText("钱塘");
        server.awaitRequest(2);
        assertEquals(1, rows.getCount());
    }
}
