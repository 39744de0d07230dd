package com.renrebex.event.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.message.RecordingServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Publishing a post in the background: a handed-over post is queued in the database, its picture uploaded, the
 * post sent with the upload's key, and the queue emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishServiceTest {

    private static RecordingServer server;

    private Application app;
    /** The running service (the system hands later commands to the same one). */
    private PublishService service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // the publish thread is shared by the tests: an earlier test's queue check runs out first
        Field thread = PublishService.class.getDeclaredField("publishExecutor");
        thread.setAccessible(true);
        ((ExecutorService) thread.get(null)).submit(() -> { }).get();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        MyDatabase.getPublishContentDao().deleteBuilder().delete();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aPostWithAPictureIsQueuedUploadedSentAndDequeued() throws Exception {
        server.answer("event", "267", "{\"result\":1,\"key\":\"k1.jpg\"}");
        server.answer("event", "265", "{\"result\":1,\"data\":{\"dynamic_id\":\"90\"}}");
        File picture = new File(app.getFilesDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        EntityPublishContent post = new EntityPublishContent(EntityPublishContent.TYPE_PICTURE, "71", "1",
                "环湖骑行赛", "冲线了", picture.getPath());
        long id = PublishService.publishNews(app, post);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PublishService.class, start).create().startCommand(0, 1);

        EntityPublishContent queued = MyDatabase.getPublishContentDao().queryForAll().get(0);
        assertEquals(id, queued.id);
        assertEquals("1001", queued.userId);
        assertEquals(0, queued.state);

        server.request(267);
        JSONObject sent = server.request(265);
        assertEquals("71", sent.getString("event_id"));
        assertEquals("1", sent.getString("event_type"));
        assertEquals("冲线了", sent.getString("content"));
        assertEquals("[\"k1.jpg\"]", sent.getJSONArray("file_list").toString());
        EntityPublishInfo done = lastState(EntityPublishInfo.STATE_FINISH);
        assertEquals(EntityPublishInfo.STATE_FINISH, done.state);
        assertEquals(0, MyDatabase.getPublishContentDao().countOf());
        assertEquals("90", done.getDynamicId());
    }

    /** Hands a text post to the service as the publish screen does, and returns its task id. */
    private long publish(String text) {
        long id = PublishService.publishNews(app, new EntityPublishContent(EntityPublishContent.TYPE_PICTURE, "0",
                "discover", null, text, new ArrayList<String>()));
        Intent start = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(PublishService.class, start).create().get();
        // started without running the main thread after it, so the post's send waits there until the test runs it
        service.onStartCommand(start, 0, 1);
        return id;
    }

    @Test
    public void offlineAPostWaitsAndTheComingBackConnectionSendsIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        publish("山里没信号");
        server.settle();
        assertEquals(0, server.requests.size());
        assertEquals(0, MyDatabase.getPublishContentDao().queryForAll().get(0).state);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // the network monitor restarts the queue
        Intent loop = shadowOf(app).getNextStartedService();
        assertEquals(PublishService.ACTION_LOOP, loop.getByteExtra(PublishService.EXTRA_ACTION, (byte) -1));
        Robolectric.buildService(PublishService.class, loop).create().startCommand(0, 2);
        assertEquals("山里没信号", server.request(265).getString("content"));
    }

    @Test
    public void aRefusedPostFailsAndLeavesTheQueue() throws Exception {
        server.answer("event", "265", "{\"result\":3,\"msg\":\"内容违规\"}");
        publish("违规内容");
        server.request(265);

        assertEquals(EntityPublishInfo.STATE_FAILURE, lastState(EntityPublishInfo.STATE_FAILURE).state);
        assertEquals(0, MyDatabase.getPublishContentDao().countOf());
    }

    @Test
    public void aPostDeletedWhileSendingIsTakenBackFromTheServer() throws Exception {
        server.answer("event", "265", "{\"result\":1,\"data\":{\"dynamic_id\":\"91\"}}");
        long id = publish("发错了");
        // the post is being sent (its send waits on the main thread)
        long end = System.currentTimeMillis() + 20000;
        while (EventBus.getDefault().getStickyEvent(EntityPublishInfo.class).state != EntityPublishInfo.STATE_PUBLISHING) {
            assertTrue("the post is not being sent after 20 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        PublishService.deletePublishTask(app, id);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);

        server.request(265);
        JSONObject takenBack = server.request(47);
        assertEquals("91", takenBack.getString("target_id"));
        assertEquals("1", takenBack.getString("target_type"));
        assertEquals(0, MyDatabase.getPublishContentDao().countOf());
    }

    /** The last state posted for the post, once it is the awaited one (or after 20 s). */
    private static EntityPublishInfo lastState(short awaited) throws InterruptedException {
        EntityPublishInfo info = null;
        for (long end = System.currentTimeMillis() + 20000;
                (info == null || info.state != awaited) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            info = EventBus.getDefault().getStickyEvent(EntityPublishInfo.class);
        }
        return info;
    }
}
