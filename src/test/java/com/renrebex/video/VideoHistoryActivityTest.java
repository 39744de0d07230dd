package com.renrebex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.renrebex.appliction.R;
import com.renrebex.event.ActivityReportVideo;
import com.renrebex.video.recorder.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

    private File record(long time) throws Exception {
        File dir = new File(Constants.getRecordPath());
        dir.mkdirs();
        File file = new File(dir, time + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[20000]);
        }
        return file;
    }

    @Test
    public void listsTheRecentRecordingsNewestFirstAndASecondTapPublishesOne() throws Exception {
        long now = System.currentTimeMillis();
        record(now - 60000);
        File newest = record(now);

        // As the home page's moments tab opens it when recordings exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoHistoryActivity.class);
        intent.putExtra("from", "discover");
        intent.putExtra("eventId", "0");
        intent.putExtra("src", "我的主页-动态");
        ActivityController<VideoHistoryActivity> controller = Robolectric.buildActivity(VideoHistoryActivity.class, intent).setup();
        VideoHistoryActivity activity = controller.get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_video_history);
        long end = System.currentTimeMillis() + 20000;
        while (grid.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two recordings and the "record" cell.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));

        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View thumb = grid.getChildAt(0).findViewById(R.id.iv_thumb);
        thumb.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        thumb.performClick();

        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityReportVideo.class.getName(), publish.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), publish.getStringExtra("url"));
        assertEquals("discover", publish.getStringExtra("from"));
        assertEquals("0", publish.getStringExtra("eventId"));
        assertTrue(activity.isFinishing());
    }
}
