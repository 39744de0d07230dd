package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityImageBoxComment;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.message.RecordingServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** An event's photo: its comment bar opens the photo's comments, where a comment is sent for that photo. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventPhotoDetailTest {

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
    public void theCommentBarOpensThePhotosComments() throws Exception {
        ArrayList<EntityEventPhotos> photos = new Gson().fromJson("[{\"event_file_storage_id\":\"81\",\"title\":\"起点\","
                + "\"collect_num\":\"0\"},{\"event_file_storage_id\":\"82\",\"title\":\"终点\",\"collect_num\":\"2\"}]",
                new TypeToken<ArrayList<EntityEventPhotos>>() { }.getType());
        // as the event detail's album opens its second photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventPhotoDetail.class);
        intent.putExtra("list", photos);
        intent.putExtra("currentCount", 1);
        intent.putExtra("event_id", "7");
        intent.putExtra("totalCount", "2");
        ActivityEventPhotoDetail photo = Robolectric.buildActivity(ActivityEventPhotoDetail.class, intent).setup().get();

        photo.findViewById(R.id.tvComment).performClick();

        Intent opened = shadowOf(photo).getNextStartedActivity();
        assertEquals(ActivityImageBoxComment.class.getName(), opened.getComponent().getClassName());
        ActivityImageBoxComment comments = Robolectric.buildActivity(ActivityImageBoxComment.class, opened).setup().get();
        ((EditText) comments.findViewById(R.id.etReply)).setText("好照片");
        comments.findViewById(R.id.tvSendReply).performClick();
        JSONObject sent = server.request(6, "event_file_storage_id", "82");
        assertEquals("好照片", sent.getString("content"));
    }
}
