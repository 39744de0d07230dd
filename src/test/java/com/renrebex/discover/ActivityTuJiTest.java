package com.renrebex.discover;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTuJiTest {

    private RecordingServer server;
    private ActivityController<ActivityTuJi> controller;

    @Before
    public void signIn() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        server = new RecordingServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theEventAlbumsAreRequestedAndListedWithTheirPhotoCounts() {
        server.answer("event", "206", "{\"result\":\"1\",\"data\":[{\"event_id\":\"e1\",\"name\":\"Spring race\","
                + "\"image_num\":\"42\",\"thumb_file_url\":\"http://img.example/1.jpg\"}]}");
        controller = Robolectric.buildActivity(ActivityTuJi.class).setup();
        final ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.pullRefreshContent))
                .getRefreshableView();
        RecordingServer.await(() -> !server.of("event", "206").isEmpty()
                && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("1", server.of("event", "206").get(0).params.optString("page_index"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Spring race", ((TextView) row.findViewById(R.id.tvTitile)).getText().toString());
        assertEquals("42", ((TextView) row.findViewById(R.id.see_num)).getText().toString());
    }
}
