package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.publish.EntityPublishContent;
import com.renrebex.event.publish.PublishService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityReportEventNewsNewTest {

    private Application app;
    private ActivityController<ActivityReportEventNewsNew> controller;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        Bimp.clear();
        ActivityReportEventNewsNew.isSendNew = false;
    }

    @After
    public void close() {
        Bimp.clear();
    }

    /** Opened as the discover tab's publish button opens it. */
    private ActivityReportEventNewsNew openFromDiscover() {
        Intent intent = new Intent(app, ActivityReportEventNewsNew.class);
        intent.putExtra("from", "discover");
        intent.putExtra("ok", "no");
        intent.putExtra("src", "发现");
        controller = Robolectric.buildActivity(ActivityReportEventNewsNew.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aPostIsHandedToThePublishServiceAndTheScreenCloses() {
        ActivityReportEventNewsNew screen = openFromDiscover();
        ((EditText) screen.findViewById(R.id.content_edit)).setText("first ride of the year");
        screen.findViewById(R.id.btnInfoOne).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PublishService.class.getName(), service.getComponent().getClassName());
        EntityPublishContent content = service.getParcelableExtra(PublishService.EXTRA_CONTENT);
        assertEquals("first ride of the year", content.text);
        assertEquals("0", content.eventId);
        assertEquals("discover", content.eventType);
        assertEquals(EntityPublishContent.TYPE_PICTURE, content.newsType);
        assertEquals(0, content.files.size());
        assertTrue(ActivityReportEventNewsNew.isSendNew);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePickedPicturesGoWithThePostAndTheSelectionIsUsedUp() {
        ActivityReportEventNewsNew screen = openFromDiscover();
        // the picker fills the selection and comes back to this screen
        Bimp.drr.addAll(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        Intent back = new Intent(app, ActivityReportEventNewsNew.class);
        back.putExtra("from", "photo");
        back.putExtra("ok", "yes");
        back.putExtra("list", new ArrayList<>(Bimp.drr));
        controller.newIntent(back);
        // two pictures and the "+" cell
        assertEquals(3, ((GridView) screen.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        screen.findViewById(R.id.btnInfoOne).performClick();
        EntityPublishContent content = shadowOf(app).getNextStartedService()
                .getParcelableExtra(PublishService.EXTRA_CONTENT);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), content.files);
        assertEquals(0, Bimp.drr.size());
    }

    @Test
    public void anEmptyPostIsNotPublished() {
        ActivityReportEventNewsNew screen = openFromDiscover();
        screen.findViewById(R.id.btnInfoOne).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(screen.isFinishing());
    }
}
