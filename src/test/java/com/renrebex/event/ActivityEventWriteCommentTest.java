package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.XLHRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.YetuServer;

/** Writing a review of an event, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventWriteCommentTest {
    private String oldBaseUrl;

    @Before
    public void setUp() throws Exception {
        oldBaseUrl = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        YetuServer.stop();
        YetuUrl.BASE_URL = oldBaseUrl;
    }

    /** A tap on the fourth star of a bar. */
    private static void rateFour(XLHRatingBar bar) {
        bar.layout(0, 0, 500, 50);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 350, 25, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 350, 25, 0));
    }

    /** The 去点评 of an order in 待评价: four stars (the bar gives "4.0") are published and the reviews open. */
    @Test
    public void aReviewRatedByTheStarsIsPublishedAndTheReviewsOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventWriteComment.class);
        intent.putExtra("id", "106");
        intent.putExtra("zgsrc", "我的报名");
        ActivityEventWriteComment write = Robolectric.buildActivity(ActivityEventWriteComment.class, intent).setup().get();
        for (int bar : new int[] {R.id.ratingMain, R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4,
                R.id.ratingbar5, R.id.ratingbar6}) {
            rateFour(write.findViewById(bar));
        }
        ((EditText) write.findViewById(R.id.etComment)).setText("换项区很宽敞");
        write.findViewById(R.id.btPublish).performClick();

        RecordingServer.await(write::isFinishing);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(write).getNextStartedActivity();
        assertEquals(ActivityEventDianping.class.getName(), next.getComponent().getClassName());
        assertEquals("106", next.getStringExtra("id"));
    }
}
