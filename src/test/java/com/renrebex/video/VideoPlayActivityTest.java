package com.renrebex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renrebex.appliction.R;
import com.renrebex.video.videolist.widget.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheCachedFileItIsStartedWithAndATapClosesIt() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayActivity.start(feed, "/data/cache/video/abc.mp4");
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        TextureVideoView video = (TextureVideoView) player.findViewById(R.id.video);
        assertEquals("/data/cache/video/abc.mp4", video.getVideoURI().toString());

        long now = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void twoFingersSpreadOnThePlayerZoomThePicture() {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                VideoPlayActivity.createIntent("/data/cache/video/abc.mp4")).setup().get();
        TextureVideoView video = (TextureVideoView) player.findViewById(R.id.video);

        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
        player.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        player.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 40, 280));
        player.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 10, 310));
        player.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 200, 0));
        assertTrue(video.getScaleX() > 1f);
    }

    /** Two fingers on one line, at x left and right. */
    private static MotionEvent fingers(long t, int action, float left, float right) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[0].id = 0;
        ids[1].id = 1;
        at[0].x = left;
        at[1].x = right;
        at[0].y = at[1].y = 200;
        return MotionEvent.obtain(t, t + 20, action, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
