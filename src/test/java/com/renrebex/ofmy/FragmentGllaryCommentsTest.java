package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.ActivityCommentList;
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

/** 消息 → 评论: the comments on the user's posts, a page of ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class FragmentGllaryCommentsTest {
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
            list.append(i == 0 ? "" : ",").append("{\"comment_type\":\"3\",\"jump_id\":\"7\",\"comment_id\":\"c").append(i)
                    .append("\",\"reply_user_id\":\"1002\",\"reply_nickname\":\"山野\",\"reply_icon_url\":\"\",\"vip_flag\":\"0\","
                            + "\"reply_content\":\"好看\",\"reply_time\":\"1700000000\",\"format_type\":\"2\",\"content\":\"环湖\","
                            + "\"file_url\":\"\",\"file_type\":\"0\",\"item_name\":\"新闻\"}");
        }
        return "{\"result\":\"1\",\"data\":{\"list\":[" + list + "]}}";
    }

    private static ListView open() {
        ActivityCommentList screen = Robolectric.buildActivity(ActivityCommentList.class).setup().get();
        return screen.findViewById(R.id.lv_comments);
    }

    private List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (RecordingServer.Request r : server.of("message", "10")) {
            pages.add(r.params.optString("page_index"));
        }
        return pages;
    }

    @Test
    public void aTapOnTheLoadingFooterOpensNothing() {
        server.answer("message", "10", page(1));
        ListView list = open();
        RecordingServer.await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNextPageIsAskedForOnceAndAgainAfterItFailed() throws Exception {
        server.answer("message", "10:1", page(10)).answer("message", "10:2", "{\"result\":\"0\",\"msg\":\"busy\"}");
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
