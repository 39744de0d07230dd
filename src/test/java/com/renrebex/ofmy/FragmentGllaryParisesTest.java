package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.ActivityZanList;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 消息 → 赞: the likes of the user's posts, a page of ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class FragmentGllaryParisesTest {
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

    static String page(int rows) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            list.append(i == 0 ? "" : ",").append("{\"like_type\":\"5\",\"jump_id\":\"7\",\"like_user_id\":\"1002\","
                    + "\"like_nickname\":\"山野\",\"like_icon_url\":\"\",\"vip_flag\":\"0\",\"like_time\":\"1700000000\","
                    + "\"txt_content\":\"环湖\",\"format_type\":\"2\",\"content\":\"环湖\",\"file_url\":\"\","
                    + "\"file_type\":\"0\",\"item_name\":\"新闻\"}");
        }
        return "{\"result\":\"1\",\"data\":{\"list\":[" + list + "]}}";
    }

    private static ListView open() {
        ActivityZanList screen = Robolectric.buildActivity(ActivityZanList.class).setup().get();
        return screen.findViewById(R.id.lv_comments);
    }

    private List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (RecordingServer.Request r : server.of("message", "11")) {
            pages.add(r.params.optString("page_index"));
        }
        return pages;
    }

    @Test
    public void aTapOnTheLoadingFooterOpensNothing() {
        server.answer("message", "11", page(1));
        ListView list = open();
        RecordingServer.await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNextPageIsAskedForOnceAndAgainAfterItFailed() throws Exception {
        server.answer("message", "11:1", page(10)).answer("message", "11:2", "{\"result\":\"0\",\"msg\":\"busy\"}");
        ListView list = open();
        RecordingServer.await(() -> list.getAdapter().getCount() == 11);
        // the last row bound twice before the next page is answered
        list.getAdapter().getView(9, null, list);
        list.getAdapter().getView(9, null, list);
        server.settle();
        assertEquals(List.of("1", "2"), pagesAsked());

        list.getAdapter().getView(9, null, list);
        server.settle();
        assertEquals(List.of("1", "2", "2"), pagesAsked());
    }
}
