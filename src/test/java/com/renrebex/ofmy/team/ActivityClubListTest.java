package com.renrebex.ofmy.team;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

/** The mine tab's 选择车队: the user's clubs, one of which he saves as his team. */
@RunWith(RobolectricTestRunner.class)
public class ActivityClubListTest {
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

    @Test
    public void aListThatLoadsOnReturnIsNoLongerCoveredByTheLoadError() throws Exception {
        ActivityController<ActivityClubList> controller = Robolectric.buildActivity(ActivityClubList.class).setup();
        ActivityClubList clubs = controller.get();
        View error = clubs.findViewById(R.id.rlNetErrorContent);
        RecordingServer.await(() -> error.getVisibility() == View.VISIBLE);

        server.answer("league", "21", "{\"result\":1,\"data\":{\"league_list\":[{\"league_id\":\"77\",\"name\":\"西湖车队\",\"member_num\":3}]}}");
        controller.pause().resume();
        ListView list = (ListView) clubs.findViewById(R.id.listAssociation);
        RecordingServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, error.getVisibility());
    }
}
