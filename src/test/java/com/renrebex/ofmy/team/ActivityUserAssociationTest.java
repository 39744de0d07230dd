package com.renrebex.ofmy.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;

/** The mine tab's clubs for a user in no club: the nearby clubs, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUserAssociationTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String page(int from, int to) {
        StringBuilder clubs = new StringBuilder();
        for (int id = from; id <= to; id++) {
            clubs.append(id > from ? "," : "").append("{\"league_id\":").append(id).append(",\"name\":\"车队").append(id).append("\"}");
        }
        return "{\"result\":1,\"data\":{\"create_flag\":\"0\",\"join_flag\":\"0\",\"list\":[" + clubs + "]}}";
    }

    @Test
    public void eachPageIsAskedOnceAndAReturnShowsNoClubTwice() throws Exception {
        server.answer("league", "207:1", page(1, 20));
        server.answer("league", "207:2", page(21, 23));
        // as the mine tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserAssociation.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("province", "浙江");
        intent.putExtra("city", "杭州");
        ActivityController<ActivityUserAssociation> controller = Robolectric.buildActivity(ActivityUserAssociation.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listAssociation);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // a list laid out with all its rows in view binds the last row but one at once
        RecordingServer.await(() -> rows.getCount() >= 20);

        // the next page is asked for at the last row but one, which the list binds again while it scrolls
        rows.getView(18, null, list);
        rows.getView(18, null, list);
        server.settle();
        assertEquals(2, server.of("league", "207").size());
        assertEquals(23, rows.getCount());

        // back from a club's home the list is read again from its first page, and the next page once more
        // if the list binds its last row but one again
        controller.pause().resume();
        server.settle();
        boolean nextPageAgain = server.of("league", "207").size() == 4;
        assertEquals(nextPageAgain ? 23 : 20, rows.getCount());
    }
}
