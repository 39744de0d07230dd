package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MiPushReciverTest {

    private Application app;
    private RecordingServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        MyDatabase.getMessageDao().deleteBuilder().delete();
        MyDatabase.getUserDao().deleteBuilder().delete();
        server = new RecordingServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean announced() {
        boolean announced = false;
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            announced |= "com.renrebex.action_push_arriva".equals(sent.getAction());
        }
        return announced;
    }

    @Test
    public void aRejectedRealNameReviewIsKeptAsRejected() throws Exception {
        AppSettings.getInstance().putString(app, "auth_state", "1");
        server.answer("message", "4", "{\"result\":\"1\",\"data\":[{\"id\":\"m1\"}]}");
        server.answer("message", "0", "{\"result\":\"1\",\"data\":{\"type\":0,\"name\":\"野途小助手\",\"user_id\":\"0\","
                + "\"icon_url\":\"\",\"msg_list\":[{\"msg_id\":\"m1\",\"type\":0,\"content\":\"实名认证未通过\","
                + "\"foward_type\":\"12\",\"create_time\":1700000000,\"voice_len\":\"0\"}]}}");
        server.answer("message", "200", "{\"result\":\"1\",\"data\":{\"new_dynamic_v2\":{\"msg_num\":\"0\",\"user_icon\":\"\"}}}");

        MiPushMessage push = new MiPushMessage();
        push.setTitle("野途");
        push.setContent("{\"type\":1}");
        new MiPushReciver().onNotificationMessageArrived(app, push);

        RecordingServer.await(this::announced);
        server.settle();
        assertEquals("2", AppSettings.getInstance().getString(app, "auth_state"));
    }
}
