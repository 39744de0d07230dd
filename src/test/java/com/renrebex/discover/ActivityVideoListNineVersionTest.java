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
public class ActivityVideoListNineVersionTest {

    private RecordingServer server;
    private ActivityController<ActivityVideoListNineVersion> controller;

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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theVideosAreListedWithTheirViewsCountedInTenThousands() {
        server.answer("news", "209", "{\"result\":\"1\",\"data\":{\"list\":["
                + "{\"video_id\":\"v1\",\"title\":\"Descent\",\"watch_num\":12560},"
                + "{\"video_id\":\"v2\",\"title\":\"Climb\",\"watch_num\":12340}]}}");
        controller = Robolectric.buildActivity(ActivityVideoListNineVersion.class).setup();
        final ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.listview_share_pre))
                .getRefreshableView();
        RecordingServer.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        assertEquals("1", server.of("news", "209").get(0).params.optString("page_index"));
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Descent", text(first, R.id.tv_titile));
        // the hundreds round the tenth: 12560 is 1.3 (ten thousands), 12340 is 1.2
        assertEquals("1.3万", text(first, R.id.tv_watch_num));
        assertEquals("1.2万", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.tv_watch_num));
    }
}
