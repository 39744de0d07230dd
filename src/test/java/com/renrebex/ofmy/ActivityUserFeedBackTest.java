package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.message.ChatActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.message.SendMessageService;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.YetuServer;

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
    public void feedbackAndTheServiceChatReachTheServiceAccountsOfTheServerStandIn() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityFAQ faq = Robolectric.buildActivity(ActivityFAQ.class).setup().get();
            faq.findViewById(R.id.btn_feedback).performClick();
            controller = Robolectric.buildActivity(ActivityUserFeedBack.class, shadowOf(faq).getNextStartedActivity()).setup();
            ((EditText) controller.get().findViewById(R.id.txtFeedBack)).setText("map is slow");
            controller.get().findViewById(R.id.btnInfoOne).performClick();
            RecordingServer.await(() -> controller.get().isFinishing());

            // 联系客服 -> 野途小秘书: a chat with the service account
            faq.findViewById(R.id.btn_contact_service).performClick();
            ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
            ((EditText) chat.findViewById(R.id.etReply)).setText("how do I get a refund");
            chat.findViewById(R.id.tvSendReply).performClick();
            Robolectric.buildService(SendMessageService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            Message sent = MyDatabase.getMessageDao().queryForEq("messageContent", "how do I get a refund").get(0);
            RecordingServer.await(() -> stateOf(sent) == 0);
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }

    /** A chat message's state: 0 sent, 1 sending, 2 failed. */
    private static int stateOf(Message msg) {
        try {
            return MyDatabase.getMessageDao().queryForId(msg.getId()).getMsgState();
        } catch (Exception e) {
            return -1;
        }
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
