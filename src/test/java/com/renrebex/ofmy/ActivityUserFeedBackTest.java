package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserFeedBackTest {

    private RecordingServer server;
    private ActivityController<ActivityUserFeedBack> controller;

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
    public void feedbackOpenedFromTheFaqIsSentToTheServiceAccountWithTheAppVersion() {
        ActivityFAQ faq = Robolectric.buildActivity(ActivityFAQ.class).setup().get();
        faq.findViewById(R.id.btn_feedback).performClick();
        Intent opened = shadowOf(faq).getNextStartedActivity();
        assertEquals(ActivityUserFeedBack.class.getName(), opened.getComponent().getClassName());

        controller = Robolectric.buildActivity(ActivityUserFeedBack.class, opened).setup();
        ((EditText) controller.get().findViewById(R.id.txtFeedBack)).setText("  map is slow ");
        assertEquals("11/200", ((TextView) controller.get().findViewById(R.id.tvInputCount)).getText().toString());
        controller.get().findViewById(R.id.btnInfoOne).performClick();
        RecordingServer.await(() -> controller.get().isFinishing());

        RecordingServer.Request sent = server.of("message", "1").get(0);
        assertEquals("Sowmis", sent.params.optString("target_id"));
        assertEquals("1", sent.params.optString("target_type"));
        assertTrue(sent.params.optString("content").startsWith("map is slow,野途APP版本号："));
    }

    @Test
    public void blankFeedbackIsNotSent() {
        controller = Robolectric.buildActivity(ActivityUserFeedBack.class).setup();
        ((EditText) controller.get().findViewById(R.id.txtFeedBack)).setText("   ");
        controller.get().findViewById(R.id.btnInfoOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests.isEmpty());
        assertTrue(controller.get().findViewById(R.id.btnInfoOne).isEnabled());
    }
}
