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
}
