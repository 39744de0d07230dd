package com.renrebex.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.message.RecordingServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityAllMessageTest {

    private RecordingServer server;
    private ActivityController<ActivityAllMessage> controller;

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
    public void theNotificationsAboutMyPostsShowCommentsLikesAndDeletedPostsAndOpenThePost() {
        server.answer("user", "45", "{\"result\":\"1\",\"data\":{\"list\":["
                + "{\"news_message_type\":\"DYN_COMMENT\",\"dynamic_id\":\"d1\",\"nickname\":\"Tom\","
                + "\"content\":\"nice ride\",\"is_deleteded\":\"0\",\"time\":\"1700000000\"},"
                + "{\"news_message_type\":\"DYN_LIKE\",\"dynamic_id\":\"d1\",\"nickname\":\"Ann\","
                + "\"content\":\"\",\"is_deleteded\":\"0\",\"time\":\"1700000000\"},"
                + "{\"news_message_type\":\"DYN_COMMENT\",\"dynamic_id\":\"d3\",\"nickname\":\"Bo\","
                + "\"content\":\"gone\",\"is_deleteded\":\"1\",\"time\":\"1700000000\"}]}}");
        controller = Robolectric.buildActivity(ActivityAllMessage.class).setup();
        final ListView list = controller.get().findViewById(R.id.lvInfo);
        RecordingServer.await(() -> list.getAdapter().getCount() > 2 + 1);

        RecordingServer.Request request = server.of("user", "45").get(0);
        assertEquals("u1", request.params.optString("user_id"));
        assertEquals("0", request.params.optString("list_type"));
        assertEquals("1", request.params.optString("page_index"));

        View comment = list.getAdapter().getView(0, null, list);
        assertEquals("Tom", ((TextView) comment.findViewById(R.id.tvName)).getText().toString());
        assertEquals("nice ride", ((TextView) comment.findViewById(R.id.tvContent)).getText().toString());
        View like = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, like.findViewById(R.id.imgZan).getVisibility());
        assertEquals(View.INVISIBLE, like.findViewById(R.id.tvContent).getVisibility());
        View deleted = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.tvDelete).getVisibility());
        assertEquals(View.INVISIBLE, deleted.findViewById(R.id.tvContent).getVisibility());

        // a notification opens its post
        comment.findViewById(R.id.rlAll).performClick();
        Intent post = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityEventShareItemDetailNew.class.getName(), post.getComponent().getClassName());
        assertEquals("d1", post.getStringExtra("dynamic_id"));
    }

    /** A page of n comments on post d1, numbered from first. */
    private static String page(int first, int n) {
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < first + n; i++) {
            rows.append(i == first ? "" : ",").append("{\"news_message_type\":\"DYN_COMMENT\",\"dynamic_id\":\"d1\",")
                    .append("\"nickname\":\"Tom\",\"content\":\"c").append(i)
                    .append("\",\"is_deleteded\":\"0\",\"time\":\"1700000000\"}");
        }
        return "{\"result\":\"1\",\"data\":{\"list\":[" + rows + "]}}";
    }

    /** Drags the list by dy pixels, a screen at most at a time, as a finger does. */
    private static void drag(ListView list, int dy) {
        int step = Integer.signum(dy) * (list.getHeight() / 2);
        for (int moved = 0; Math.abs(moved) < Math.abs(dy); moved += step) {
            list.scrollListBy(step);
        }
    }

    @Test
    public void scrollingToTheEndAgainWhileTheNextPageIsComingAsksForThatPageOnceAndLosesNoRows() throws Exception {
        server.answer("user", "45:1", page(0, 20));
        server.answer("user", "45:2", page(20, 20));
        server.answer("user", "45:3", page(40, 20));
        controller = Robolectric.buildActivity(ActivityAllMessage.class).setup();
        final ListView list = controller.get().findViewById(R.id.lvInfo);
        RecordingServer.await(() -> list.getAdapter().getCount() == 20 + 1);

        // to the end, back to the top and to the end again before the second page is handled
        drag(list, 20000);
        drag(list, -20000);
        drag(list, 20000);
        server.settle();

        List<String> pages = new ArrayList<>();
        for (RecordingServer.Request request : server.of("user", "45")) {
            pages.add(request.params.optString("page_index"));
        }
        assertEquals(Arrays.asList("1", "2"), pages);
        assertEquals(40 + 1, list.getAdapter().getCount());
        View last = list.getAdapter().getView(39, null, list);
        assertEquals("c39", ((TextView) last.findViewById(R.id.tvContent)).getText().toString());
    }
}
