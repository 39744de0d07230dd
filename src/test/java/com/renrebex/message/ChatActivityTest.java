package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;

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
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final String ME = "u1";
    private static final String FRIEND = "u2";

    private Application app;
    private ActivityController<ChatActivity> controller;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YetuApplication.getCurrentUserAccount().setUseId(ME);
        YetuApplication.getCurrentUserAccount().setNickname("Me");
        MyDatabase.getMessageDao().deleteBuilder().delete();
        MyDatabase.getUserDao().deleteBuilder().delete();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PushMessageReceiver.setCurrentChatId(null);
    }

    /** The intent the contact list opens a friend's chat with. */
    private static Intent friendChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("user_id", FRIEND);
        intent.putExtra("icon", "http://img.example/u2.png");
        intent.putExtra("fromWhere", "friend");
        intent.putExtra("nikeName", "Tom");
        intent.putExtra("targettype", "1");
        return intent;
    }

    private ChatActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    private static Message stored(String from, String to, String text) throws Exception {
        Message msg = new Message();
        msg.setMessageFrom(from);
        msg.setMessageTo(to);
        msg.setMessageContent(text);
        msg.setMessageDate(1700000000L);
        msg.setNickName(from.equals(ME) ? "Me" : "Tom");
        MyDatabase.getMessageDao().create(msg);
        return msg;
    }

    private static String rowText(ChatActivity chat, int row) {
        ListView list = chat.findViewById(R.id.lvChat);
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void textTypedToAFriendIsStoredAsSendingAndHandedToTheSendService() throws Exception {
        ChatActivity chat = open(friendChat());
        ((EditText) chat.findViewById(R.id.etReply)).setText("hello");
        chat.findViewById(R.id.tvSendReply).performClick();

        List<Message> rows = MyDatabase.getMessageDao().queryForAll();
        assertEquals(1, rows.size());
        Message sent = rows.get(0);
        assertEquals(ME, sent.getMessageFrom());
        assertEquals(FRIEND, sent.getMessageTo());
        assertEquals("hello", sent.getMessageContent());
        assertEquals(1, sent.getMsgState());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SendMessageService.class.getName(), service.getComponent().getClassName());
        assertEquals(SendMessageService.MSG_TYPE_NORMAL, service.getIntExtra(SendMessageService.EXTRA_MSG_TYPE, -1));
        Map<?, ?> params = (Map<?, ?>) service.getSerializableExtra(SendMessageService.EXTRA_MSG_INFO);
        assertEquals("hello", params.get("content"));
        assertEquals(FRIEND, params.get("target_id"));
        assertEquals("1", params.get("target_type"));

        // the conversation list gets (or keeps) a row for this friend, read
        List<User> users = MyDatabase.getUserDao().queryForAll();
        assertEquals(1, users.size());
        assertEquals("Tom", users.get(0).getNickName());
        assertEquals(0, users.get(0).getBadge());
        assertEquals("", ((EditText) chat.findViewById(R.id.etReply)).getText().toString());
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        ChatActivity chat = open(friendChat());
        ((EditText) chat.findViewById(R.id.etReply)).setText("   ");
        chat.findViewById(R.id.tvSendReply).performClick();
        assertEquals(0, MyDatabase.getMessageDao().countOf());
    }

    @Test
    public void theConversationShowsOldestFirstAndOnlyItsOwnMessages() throws Exception {
        stored(FRIEND, ME, "first");
        stored(ME, FRIEND, "second");
        stored("u3", ME, "someone else");
        stored(FRIEND, ME, "third");
        ChatActivity chat = open(friendChat());

        ListView list = chat.findViewById(R.id.lvChat);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("first", rowText(chat, 0));
        assertEquals("second", rowText(chat, 1));
        assertEquals("third", rowText(chat, 2));
    }

    @Test
    public void olderMessagesComeAPageAtATime() throws Exception {
        for (int i = 0; i < ChatActivity.PAGE_SIZE + 5; i++) {
            stored(FRIEND, ME, "m" + i);
        }
        ChatActivity chat = open(friendChat());
        ListView list = chat.findViewById(R.id.lvChat);
        assertEquals(ChatActivity.PAGE_SIZE, list.getAdapter().getCount());
        assertEquals("m5", rowText(chat, 0));

        chat.loadOlder();
        assertEquals(ChatActivity.PAGE_SIZE + 5, list.getAdapter().getCount());
        assertEquals("m0", rowText(chat, 0));
    }

    @Test
    public void openingAConversationClearsItsUnreadCount() throws Exception {
        User user = new User();
        user.setUserId(FRIEND);
        user.setBelongTo(ME);
        user.setNickName("Tom");
        user.setBadge(3);
        MyDatabase.getUserDao().create(user);

        open(friendChat());
        assertEquals(0, MyDatabase.getUserDao().queryForAll().get(0).getBadge());
    }

    @Test
    public void aFailedSendMarksTheMessageAndShowsTheRetryButtonWhichSendsItAgain() throws Exception {
        ChatActivity chat = open(friendChat());
        ((EditText) chat.findViewById(R.id.etReply)).setText("lost");
        chat.findViewById(R.id.tvSendReply).performClick();
        ListView list = chat.findViewById(R.id.lvChat);
        View row = list.getAdapter().getView(0, null, list);
        View retry = row.findViewById(R.id.ibtn_failure);
        assertEquals(View.GONE, retry.getVisibility());

        Message sent = MyDatabase.getMessageDao().queryForAll().get(0);
        new SendMessageService.SendListener(sent.getId()).onFailure(500, "server error");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, MyDatabase.getMessageDao().queryForId(sent.getId()).getMsgState());
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(app).clearStartedServices();
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(1, MyDatabase.getMessageDao().queryForId(sent.getId()).getMsgState());
        Map<?, ?> params = (Map<?, ?>) shadowOf(app).getNextStartedService()
                .getSerializableExtra(SendMessageService.EXTRA_MSG_INFO);
        assertEquals("lost", params.get("content"));
    }

    @Test
    public void picturesPickedForTheChatAreEachSentAsAPictureMessage() throws Exception {
        open(friendChat());
        shadowOf(app).clearStartedServices();
        Intent picked = new Intent(app, ChatActivity.class);
        picked.putExtra("from", "photo");
        picked.putExtra("ok", "yes");
        picked.putExtra("list", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        controller.newIntent(picked);

        List<Message> rows = MyDatabase.getMessageDao().queryForAll();
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getMessageType());
        assertEquals("/sdcard/a.jpg", rows.get(0).getMessageFile());
        for (int i = 0; i < 2; i++) {
            Intent service = shadowOf(app).getNextStartedService();
            assertNotNull(service);
            assertEquals(SendMessageService.MSG_TYPE_PIC, service.getIntExtra(SendMessageService.EXTRA_MSG_TYPE, -1));
            assertEquals(2, service.getIntExtra(SendMessageService.EXTRA_MSG_ARRAY, 0));
        }
    }

    @Test
    public void aClubChatShowsTheMemberCountAndSendsToTheClub() throws Exception {
        // as the club home opens it
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("fromWhere", "车队");
        intent.putExtra("user_id", "club9");
        intent.putExtra("nikeName", "Riders");
        intent.putExtra("memberNum", "12");
        intent.putExtra("targettype", "2");
        ChatActivity chat = open(intent);
        assertEquals("Riders(12)", ((TextView) chat.findViewById(R.id.txtCenterTitle)).getText().toString());

        ((EditText) chat.findViewById(R.id.etReply)).setText("ride at 8");
        chat.findViewById(R.id.tvSendReply).performClick();
        Map<?, ?> params = (Map<?, ?>) shadowOf(app).getNextStartedService()
                .getSerializableExtra(SendMessageService.EXTRA_MSG_INFO);
        assertEquals("club9", params.get("target_id"));
        assertEquals("2", params.get("target_type"));
    }

    private static int stateOf(Message msg) {
        try {
            return MyDatabase.getMessageDao().queryForId(msg.getId()).getMsgState();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void aSentTextGoesToTheServerAndIsMarkedSentAtTheServersTime() throws Exception {
        RecordingServer server = new RecordingServer();
        try {
            server.answer("message", "1", "{\"result\":\"1\",\"data\":{\"time\":1700000500}}");
            ChatActivity chat = open(friendChat());
            ((EditText) chat.findViewById(R.id.etReply)).setText("hello");
            chat.findViewById(R.id.tvSendReply).performClick();
            ListView list = chat.findViewById(R.id.lvChat);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.pb_sending).getVisibility());

            Robolectric.buildService(SendMessageService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);
            final Message sent = MyDatabase.getMessageDao().queryForAll().get(0);
            RecordingServer.await(() -> stateOf(sent) == 0 && row.findViewById(R.id.pb_sending).getVisibility() == View.GONE);

            RecordingServer.Request request = server.of("message", "1").get(0);
            assertEquals("hello", request.params.optString("content"));
            assertEquals(FRIEND, request.params.optString("target_id"));
            assertEquals("0", request.params.optString("content_type"));
            assertEquals(1700000500L, MyDatabase.getMessageDao().queryForId(sent.getId()).getMessageDate());
            assertEquals(View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.ibtn_failure).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void voiceShowsItsSecondsAndAPictureItsImageInsteadOfText() throws Exception {
        Message voice = stored(FRIEND, ME, "");
        voice.setMessageType(2);
        voice.setMessageFileSize(12);
        MyDatabase.getMessageDao().update(voice);
        Message picture = stored(FRIEND, ME, "");
        picture.setMessageType(1);
        picture.setMessageFile("http://img.example/p.jpg");
        MyDatabase.getMessageDao().update(picture);
        ChatActivity chat = open(friendChat());

        assertEquals("12s", rowText(chat, 0));
        ListView list = chat.findViewById(R.id.lvChat);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_chatcontent).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgSentPic).getVisibility());
    }

    @Test
    public void messagesCloseTogetherShareTheFirstOnesTime() throws Exception {
        stored(FRIEND, ME, "a");
        stored(FRIEND, ME, "b");
        for (String text : new String[] {"c", "d"}) {
            // minutes after a and b
            Message later = stored(ME, FRIEND, text);
            later.setMessageDate(1700000300L);
            MyDatabase.getMessageDao().update(later);
        }
        ChatActivity chat = open(friendChat());
        ListView list = chat.findViewById(R.id.lvChat);
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int row = 0; row < shown.length; row++) {
            assertEquals(shown[row], list.getAdapter().getView(row, null, list).findViewById(R.id.tv_sendtime).getVisibility());
        }
    }

    @Test
    public void aMessagePushedWhileTheChatIsOpenIsShown() throws Exception {
        stored(FRIEND, ME, "first");
        ChatActivity chat = open(friendChat());
        // as the push receiver stores it and announces it
        stored(FRIEND, ME, "pushed");
        app.sendBroadcast(new Intent("com.renrebex.action_push_arriva"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = chat.findViewById(R.id.lvChat);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("pushed", rowText(chat, 1));
    }

    @Test
    public void anEmojiPickedFromThePanelIsTypedAsItsTextAndDeletedWhole() {
        ChatActivity chat = open(friendChat());
        EditText reply = chat.findViewById(R.id.etReply);
        reply.setText("hi");
        reply.setSelection(2);
        chat.findViewById(R.id.imgFace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) ((ViewGroup) chat.findViewById(R.id.ll_facechoose)).getChildAt(0);
        GridView page = (GridView) pager.getChildAt(0);

        page.performItemClick(null, 0, 0);
        assertEquals("hi[微笑]", reply.getText().toString());
        assertEquals(1, reply.getText().getSpans(0, reply.length(), ImageSpan.class).length);
        // the page's last cell deletes: the whole emoji, then a letter
        int delete = page.getAdapter().getCount() - 1;
        page.performItemClick(null, delete, 0);
        assertEquals("hi", reply.getText().toString());
        page.performItemClick(null, delete, 0);
        assertEquals("h", reply.getText().toString());
    }
}
