package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityTeamBusiness;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.ofmy.ActivityMyNewFans;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.OkHttpManager;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.YetuServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMessageHomeTest {

    private static final String ME = "u1";

    private Application app;
    private RecordingServer server;
    private ActivityController<ActivityMessageHome> controller;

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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        YetuServer.stop();
    }

    private static void conversationWith(String id, String name, int badge, String... texts) throws Exception {
        User user = new User();
        user.setUserId(id);
        user.setBelongTo(ME);
        user.setNickName(name);
        user.setBadge(badge);
        user.setTime("1700000000");
        user.setUserType(1);
        MyDatabase.getUserDao().create(user);
        long date = 1700000000L;
        for (String text : texts) {
            Message msg = new Message();
            msg.setMessageFrom(id);
            msg.setMessageTo(ME);
            msg.setMessageSource(1);
            msg.setNickName(name);
            msg.setMessageContent(text);
            msg.setMessageDate(date++);
            MyDatabase.getMessageDao().create(msg);
        }
    }

    /** Opened as the "mine" tab's message button opens it. */
    private ActivityMessageHome open(String orderCount) {
        Intent intent = new Intent(app, ActivityMessageHome.class);
        intent.putExtra("order_msg", orderCount);
        intent.putExtra("gallery_msg", "0");
        intent.putExtra("team_apply_msg", 0);
        intent.putExtra("total_msg", "0");
        intent.putExtra("message_num", 0);
        controller = Robolectric.buildActivity(ActivityMessageHome.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theConversationsShowTheirLastMessageAndOpenTheChat() throws Exception {
        conversationWith("u2", "Tom", 2, "see you", "at eight");
        final ActivityMessageHome home = open("0");
        final ListView list = home.findViewById(R.id.chatList_listView);
        RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tom", ((TextView) row.findViewById(R.id.fragment_name)).getText().toString());
        assertEquals("at eight", ((TextView) row.findViewById(R.id.frgment_content)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("user_id"));
        assertEquals("Tom", chat.getStringExtra("nikeName"));
        assertEquals("1", chat.getStringExtra("targettype"));
        // opening it marks the conversation read
        assertEquals(0, MyDatabase.getUserDao().queryForAll().get(0).getBadge());
    }

    /** An install still on database version 31 keeps its messages when the app upgrades the database. */
    @Test
    public void storedMessagesSurviveTheUpgradeFromVersion31() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Message (id INTEGER PRIMARY KEY AUTOINCREMENT, messageContent VARCHAR)");
        db.execSQL("INSERT INTO Message (messageContent) VALUES ('see you')");

        new MyDatabase(app).onUpgrade(db, new AndroidConnectionSource(db), 31, 33);

        Cursor kept = db.rawQuery("SELECT messageContent, integral, eventNum, realName, rankType FROM Message", null);
        assertEquals(1, kept.getCount());
        kept.moveToFirst();
        assertEquals("see you", kept.getString(0));
        kept.close();
        db.close();
    }

    @Test
    public void theNotificationCentreShowsUnreadOrdersAndOpensThem() throws Exception {
        ActivityMessageHome home = open("2");
        TextView orderCount = home.findViewById(R.id.tvOrderMsgCount);
        assertEquals(View.VISIBLE, orderCount.getVisibility());
        assertEquals("2", orderCount.getText().toString());
        RecordingServer.await(() -> !server.of("message", "5").isEmpty());
        assertEquals(ME, server.of("message", "5").get(0).params.optString("user_id"));

        home.findViewById(R.id.rl_order_msg).performClick();
        assertEquals(ActivityOrderMessageList.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, orderCount.getVisibility());
    }

    private static String name(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.fragment_name)).getText().toString();
    }

    /** Long-presses a conversation and picks "delete" from the dialog. */
    private static void delete(ListView list, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
    }

    @Test
    public void theSecretaryIsListedFirstAndCannotBeDeletedWhileOtherConversationsCan() throws Exception {
        conversationWith("u2", "Tom", 0, "see you");
        conversationWith("Sowmis", app.getString(R.string.str_yetu_secretary), 0, "welcome");
        ActivityMessageHome home = open("0");
        final ListView list = home.findViewById(R.id.chatList_listView);
        RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(app.getString(R.string.str_yetu_secretary), name(list, 0));
        assertEquals("Tom", name(list, 1));

        delete(list, 0);
        assertEquals(2, MyDatabase.getUserDao().countOf());

        delete(list, 1);
        assertEquals(1, MyDatabase.getUserDao().countOf());
        assertEquals("Sowmis", MyDatabase.getUserDao().queryForAll().get(0).getUserId());
        // the deleted conversation's row leaves at once
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.str_yetu_secretary), name(list, 0));
        // shown again, the list holds the secretary alone: the reload sets a new adapter (the
        // deletes above already left one row, so the count alone is no sign of it)
        final ListAdapter deleted = list.getAdapter();
        controller.pause().resume();
        RecordingServer.await(() -> list.getAdapter() != deleted && list.getAdapter().getCount() == 1);
        assertEquals(app.getString(R.string.str_yetu_secretary), name(list, 0));
    }

    @Test
    public void deletingAConversationDeletesItsOwnContactThoughANewerContactHasNoMessages() throws Exception {
        conversationWith("u2", "Tom", 0, "see you");
        conversationWith("u3", "Ann", 0);
        User ann = MyDatabase.getUserDao().queryForAll().get(1);
        ann.setTime("1800000000");
        MyDatabase.getUserDao().update(ann);
        ActivityMessageHome home = open("0");
        final ListView list = home.findViewById(R.id.chatList_listView);
        RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        delete(list, 0);
        assertEquals(1, MyDatabase.getUserDao().countOf());
        assertEquals("u3", MyDatabase.getUserDao().queryForAll().get(0).getUserId());
    }

    @Test
    public void aConversationFoundBySearchIsTheOneDeleted() throws Exception {
        conversationWith("u2", "Tom", 0, "see you");
        conversationWith("u3", "Ann", 0, "hello");
        User ann = MyDatabase.getUserDao().queryForAll().get(1);
        ann.setTime("1800000000");
        MyDatabase.getUserDao().update(ann);
        ActivityController<ActivityMessageHomeSearch> search = Robolectric.buildActivity(ActivityMessageHomeSearch.class).setup();
        try {
            final ListView list = search.get().findViewById(R.id.chatList_listView);
            RecordingServer.await(() -> list.getAdapter().getCount() == 2);
            ((TextView) search.get().findViewById(R.id.searchBar)).setText("Tom");
            assertEquals(1, list.getAdapter().getCount());

            delete(list, 0);
            assertEquals(1, MyDatabase.getUserDao().countOf());
            assertEquals("u3", MyDatabase.getUserDao().queryForAll().get(0).getUserId());
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            search.pause().stop().destroy();
        }
    }

    @Test
    public void aLeaderAgreesToAJoinRequestFromThePendingMatters() throws Exception {
        server.answer("league", "214", "{\"result\":1,\"data\":[{\"message_id\":\"9\",\"league_id\":\"1\","
                + "\"user_id\":\"u3\",\"name\":\"老王\",\"content\":\"想一起骑\",\"sub_content\":\"申请加入京郊骑行队\","
                + "\"time\":\"1700000000\",\"type\":\"2\",\"reply_status\":0}]}");
        ActivityMessageHome home = open("0");
        home.findViewById(R.id.llTeamMessage).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityTeamBusiness.class.getName(), next.getComponent().getClassName());
        ActivityTeamBusiness business = Robolectric.buildActivity(ActivityTeamBusiness.class, next).setup().get();
        ListView list = ((PullToRefreshListView) business.findViewById(R.id.pullRefresh)).getRefreshableView();
        RecordingServer.await(() -> list.findViewById(R.id.confirmOk) != null);

        list.findViewById(R.id.confirmOk).performClick();
        JSONObject answer = server.await("league", "8").params;
        assertEquals("9", answer.getString("message_id"));
        assertEquals(1, answer.getInt("agree_flag"));
        RecordingServer.await(() -> "已通过".equals(((TextView) list.findViewById(R.id.tvIgnore)).getText().toString()));
    }

    @Test
    public void theTeamApplicationsRowOpensTheRequestsToAnswer() {
        server.answer("message", "5", "{\"result\":\"1\",\"data\":{\"system\":[{\"sys_id\":\"107\","
                + "\"msg_num\":\"1\",\"content\":\"老王 申请加入京郊骑行队\",\"create_time\":\"1700000000\"}]}}");
        ActivityMessageHome home = open("0");
        View row = home.findViewById(R.id.rl_team_msg);
        RecordingServer.await(() -> row.getVisibility() == View.VISIBLE);

        row.performClick();
        assertEquals(ActivityTeamBusiness.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The mine tab of the stand-in's 骑行者 (1001), whose post 山野 liked: a like not seen yet (its dot shows). */
    private static ActivityController<MainActivity> mineWithALikeNotSeen() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tabMine).performClick();
        RecordingServer.await(() -> main.get().findViewById(R.id.tvWode).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps a view and starts the screen it opens, with the tapping one behind it. */
    private static ActivityController<? extends Activity> tap(ActivityController<? extends Activity> on, int id) throws Exception {
        on.get().findViewById(id).performClick();
        Intent next = shadowOf(on.get()).getNextStartedActivity();
        on.pause();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    /** Back from a screen to the one that opened it, with its result. */
    private static void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        from.get().onBackPressed();
        shadowOf(to.get()).receiveResult(from.get().getIntent(), shadowOf(from.get()).getResultCode(), shadowOf(from.get()).getResultIntent());
        from.pause().stop().destroy();
        to.resume();
    }

    /** Runs the main looper until the app's calls (OkHttpManager's) are answered and handled. */
    private static void answered() throws Exception {
        Field client = OkHttpManager.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpManager.getInstance())).dispatcher();
        RecordingServer.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void withTheServerStandInTheLikesSeenLeaveTheLikesCountAndTheMineTabsDot() throws Exception {
        ActivityController<MainActivity> main = mineWithALikeNotSeen();
        ActivityController<? extends Activity> home = tap(main, R.id.btnInfoOne);
        TextView likes = home.get().findViewById(R.id.tvZanCount);
        RecordingServer.await(() -> likes.getVisibility() == View.VISIBLE && "1".equals(likes.getText().toString()));

        ActivityController<? extends Activity> list = tap(home, R.id.rlZan);
        RecordingServer.await(() -> list.get().findViewById(R.id.tvUserName) != null
                && "山野".equals(((TextView) list.get().findViewById(R.id.tvUserName)).getText().toString()));
        ListView chats = home.get().findViewById(R.id.chatList_listView);
        ListAdapter shown = chats.getAdapter();
        back(list, home);
        // the screen asks for its counts once its conversations are read again
        RecordingServer.await(() -> chats.getAdapter() != shown);
        answered();
        assertEquals(View.GONE, likes.getVisibility());

        back(home, main);
        RecordingServer.await(() -> main.get().findViewById(R.id.tvWode).getVisibility() == View.GONE);
    }

    @Test
    public void withTheServerStandInTheLikesSeenInTheGalleryLeaveTheLikesCount() throws Exception {
        ActivityController<? extends Activity> home = tap(mineWithALikeNotSeen(), R.id.btnInfoOne);
        TextView likes = home.get().findViewById(R.id.tvZanCount);
        RecordingServer.await(() -> likes.getVisibility() == View.VISIBLE && "1".equals(likes.getText().toString()));

        // 图库消息 lists the comments and the likes
        ActivityController<? extends Activity> gallery = tap(home, R.id.llAll);
        RecordingServer.await(() -> gallery.get().findViewById(R.id.tvUserName) != null);
        back(gallery, home);
        RecordingServer.await(() -> likes.getVisibility() == View.GONE);
    }

    /** 铁人老王 (1003) follows 骑行者 (1001), attent_flag 1, or stops, 2, as the app sends it. */
    private static void oldWangFollows(String flag) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("user_id", "1003");
        map.put("target_id", "1001");
        map.put("attent_flag", flag);
        JSONObject[] answer = new JSONObject[1];
        new YetuClient().UserAttention(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                answer[0] = json;
            }
        }, map);
        RecordingServer.await(() -> answer[0] != null);
    }

    @Test
    public void withTheServerStandInAFollowShowsTheNewFansRowWhoseListNamesTheFollower() throws Exception {
        ActivityController<MainActivity> main = mineWithALikeNotSeen();
        // in the data file he follows already
        oldWangFollows("2");
        oldWangFollows("1");

        ActivityController<? extends Activity> home = tap(main, R.id.btnInfoOne);
        TextView fans = home.get().findViewById(R.id.tvFollowApplyCount);
        RecordingServer.await(() -> fans.getVisibility() == View.VISIBLE && "1".equals(fans.getText().toString()));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.rlFollowMsg).getVisibility());

        ActivityController<? extends Activity> list = tap(home, R.id.rlFollowMsg);
        assertEquals(ActivityMyNewFans.class, list.get().getClass());
        RecordingServer.await(() -> list.get().findViewById(R.id.tv_name) != null
                && "铁人老王".equals(((TextView) list.get().findViewById(R.id.tv_name)).getText().toString()));
        ListView chats = home.get().findViewById(R.id.chatList_listView);
        ListAdapter shown = chats.getAdapter();
        back(list, home);
        RecordingServer.await(() -> chats.getAdapter() != shown);
        answered();
        assertEquals(View.GONE, fans.getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.tvFollowApplyTime).getVisibility());
    }

    @Test
    public void oneTouchOnTheSearchBarOpensTheSearch() {
        ActivityMessageHome home = open("0");
        shadowOf(Looper.getMainLooper()).idle();
        View bar = home.findViewById(R.id.edtSearchBar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f, y = at[1] + bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityMessageHomeSearch.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An MQTT broker on this machine for the app's push service: it accepts the connection and its
     * subscriptions and publishes to it (MQTT 3.1.1, QoS 0).
     */
    static class Broker implements Runnable {
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final List<String> topics = new CopyOnWriteArrayList<>();
        private volatile OutputStream client;

        Broker() throws IOException {
            Thread thread = new Thread(this, "test broker");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            try (Socket s = socket.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                for (int header; (header = in.read()) != -1; ) {
                    int length = 0;
                    for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                        length |= ((b = in.read()) & 0x7f) << shift;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    synchronized (this) {
                        if (header >> 4 == 1) { // CONNECT: accepted
                            out.write(new byte[]{0x20, 2, 0, 0});
                            client = out;
                        } else if (header >> 4 == 8) { // SUBSCRIBE: granted
                            topics.add(new String(body, 4, ((body[2] & 0xff) << 8) | (body[3] & 0xff), StandardCharsets.UTF_8));
                            out.write(new byte[]{(byte) 0x90, 3, body[0], body[1], 1});
                        } else if (header >> 4 == 12) { // PINGREQ
                            out.write(new byte[]{(byte) 0xd0, 0});
                        }
                    }
                }
            } catch (IOException e) {
                // the service disconnected
            }
        }

        synchronized void publish(String topic, String payload) throws IOException {
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            byte[] p = payload.getBytes(StandardCharsets.UTF_8);
            client.write(new byte[]{0x30, (byte) (2 + t.length + p.length), 0, (byte) t.length});
            client.write(t);
            client.write(p);
        }
    }

    @Test
    public void thePushServiceStopsOnItsOwnStopIntent() {
        PushService.actionStop(app);
        Intent stop = shadowOf(app).getNextStartedService();
        PushService service = Robolectric.buildService(PushService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aMessagePushedThroughTheAppsOwnPushServiceIsFetchedStoredAndListed() throws Exception {
        server.answer("message", "4", "{\"result\":\"1\",\"data\":[{\"id\":\"m1\"}]}");
        server.answer("message", "0", "{\"result\":\"1\",\"data\":{\"type\":1,\"name\":\"Tom\",\"user_id\":\"u2\","
                + "\"icon_url\":\"\",\"msg_list\":[{\"msg_id\":\"m1\",\"type\":0,\"content\":\"see you at eight\","
                + "\"create_time\":1700000000,\"voice_len\":\"0\"}]}}");
        // the screen keeps the device id the push service connects with
        ActivityMessageHome home = open("0");
        Broker broker = new Broker();
        System.setProperty("yetu.push.host", "127.0.0.1");
        PushService.port = broker.socket.getLocalPort();
        Intent start = new Intent(app, PushService.class).putExtra(PushService.ACTION_START, PushService.ACTION_START);
        org.robolectric.android.controller.ServiceController<PushService> push =
                Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        try {
            RecordingServer.await(() -> !broker.topics.isEmpty());
            broker.publish(broker.topics.get(0), "{\"type\":1}");

            final ListView list = home.findViewById(R.id.chatList_listView);
            RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertEquals("m1", server.of("message", "0").get(0).params.optString("msg_id"));
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Tom", ((TextView) row.findViewById(R.id.fragment_name)).getText().toString());
            assertEquals("see you at eight", ((TextView) row.findViewById(R.id.frgment_content)).getText().toString());
            assertEquals(1, MyDatabase.getUserDao().queryForAll().get(0).getBadge());
        } finally {
            broker.socket.close();
            push.destroy();
            System.clearProperty("yetu.push.host");
            PushService.port = 1883;
        }
    }
}
