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
}
