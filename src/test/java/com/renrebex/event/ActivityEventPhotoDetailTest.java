package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.ArrayList;

/**
 * An event's photo shows its title, 收藏 count and comment bar in the window (they lay under its pager, which took
 * the whole window); 收藏 collects it and the comment bar opens the photo's comments, where a comment is sent.
 */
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
    public void theTitleCollectAndCommentBarOfAPhotoAreTouchable() throws Exception {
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

        assertEquals("终点", ((TextView) photo.findViewById(R.id.tvPhotoTitle)).getText().toString());
        TextView collects = photo.findViewById(R.id.tvCollectNum);
        assertEquals("2", collects.getText().toString());
        touch(photo, R.id.ivCollect);
        assertEquals("1", server.request(200, "event_file_storage_id", "82").getString("action"));
        RecordingServer.await(() -> "3".equals(collects.getText().toString()));
        touch(photo, R.id.tvComment);

        Intent opened = shadowOf(photo).getNextStartedActivity();
        assertEquals(ActivityImageBoxComment.class.getName(), opened.getComponent().getClassName());
        ActivityImageBoxComment comments = Robolectric.buildActivity(ActivityImageBoxComment.class, opened).setup().get();
        ((EditText) comments.findViewById(R.id.etReply)).setText("好照片");
        comments.findViewById(R.id.tvSendReply).performClick();
        JSONObject sent = server.request(6, "event_file_storage_id", "82");
        assertEquals("好照片", sent.getString("content"));
    }

    /** A tap of a finger on the view, which has to lie in the window with a size. */
    private static void touch(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = activity.findViewById(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        assertTrue(activity.getResources().getResourceEntryName(id) + " lies in the window", v.isShown() && v.getWidth() > 0
                && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= window.getHeight());
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
