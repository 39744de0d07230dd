package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static final String ME = "u1";

    private Application app;
    private RecordingServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YetuApplication.getCurrentUserAccount().setUseId(ME);
        MyDatabase.getMessageDao().deleteBuilder().delete();
        MyDatabase.getUserDao().deleteBuilder().delete();
        server = new RecordingServer();
    }

    @After
    public void stop() {
        server.stop();
        PushMessageReceiver.setCurrentChatId(null);
    }

    /** A message-list answer: messages of one sender (type 1, a person) or club (type 2). */
    private static String messageList(int sourceType, String from, String... msgIds) {
        StringBuilder list = new StringBuilder();
        for (String id : msgIds) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append("{\"msg_id\":\"").append(id).append("\",\"type\":0,\"content\":\"text ").append(id)
                    .append("\",\"create_time\":1700000000,\"voice_len\":\"0\"}");
        }
        return "{\"result\":\"1\",\"data\":{\"type\":" + sourceType + ",\"name\":\"Tom\",\"user_id\":\"" + from
                + "\",\"league_id\":\"" + from + "\",\"icon_url\":\"http://img.example/t.png\",\"msg_list\":["
                + list + "]}}";
    }

    private static void store(String json) throws Exception {
        new PushMessageReceiver.ProcessMessageRunnable(RuntimeEnvironment.getApplication(), new JSONObject(json)).run();
    }

    private static User conversation(String userId) throws Exception {
        List<User> users = MyDatabase.getUserDao().queryBuilder().where().eq("userId", userId).query();
        return users.isEmpty() ? null : users.get(0);
    }

    @Test
    public void aRefusedRealNameReviewIsKeptAsRefused() throws Exception {
        AppSettings.getInstance().putString(app, "auth_state", "1");
        store(messageList(1, "u2", "m1").replace("\"voice_len\"", "\"foward_type\":\"12\",\"voice_len\""));
        assertEquals("2", AppSettings.getInstance().getString(app, "auth_state"));
    }

    @Test
    public void aPushedChatMessageIsFetchedStoredAndAnnounced() throws Exception {
        server.answer("message", "4", "{\"result\":\"1\",\"data\":[{\"id\":\"m1\"}]}");
        server.answer("message", "0", messageList(1, "u2", "m1"));

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "new message");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}");
        new PushMessageReceiver().onReceive(app, push);

        // the announcement is the runnable's last step, after the message and the conversation
        // are stored (another broadcast may come first)
        RecordingServer.await(() -> announced(app));
        assertEquals(ME, server.of("message", "4").get(0).params.getString("user_id"));
        assertEquals("m1", server.of("message", "0").get(0).params.getString("msg_id"));
        Message stored = MyDatabase.getMessageDao().queryForAll().get(0);
        assertEquals("u2", stored.getMessageFrom());
        assertEquals(ME, stored.getMessageTo());
        assertEquals("text m1", stored.getMessageContent());
        assertEquals(1, conversation("u2").getBadge());
        assertTrue(announced(app));
    }

    private static boolean announced(Application app) {
        boolean announced = false;
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            announced |= "com.renrebex.action_push_arriva".equals(sent.getAction());
        }
        return announced;
    }

    @Test
    public void unreadCountsGrowExceptForTheOpenConversation() throws Exception {
        store(messageList(1, "u2", "m1"));
        store(messageList(1, "u2", "m2"));
        assertEquals(2, conversation("u2").getBadge());

        PushMessageReceiver.setCurrentChatId("u2");
        store(messageList(1, "u2", "m3"));
        assertEquals(0, conversation("u2").getBadge());
        assertEquals(3, MyDatabase.getMessageDao().countOf());
    }

    @Test
    public void aMessageAlreadyStoredIsNotStoredOrCountedAgain() throws Exception {
        store(messageList(1, "u2", "m1"));
        store(messageList(1, "u2", "m1"));
        assertEquals(1, MyDatabase.getMessageDao().countOf());
        assertEquals(1, conversation("u2").getBadge());
    }

    @Test
    public void aClubMessageGoesToTheClubsConversation() throws Exception {
        store(messageList(2, "club9", "m1"));
        Message stored = MyDatabase.getMessageDao().queryForAll().get(0);
        assertEquals("club9", stored.getMessageFrom());
        assertEquals(2, stored.getMessageSource());
        assertEquals(1, conversation("club9").getBadge());
    }
}
