package com.renrebex.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetSinaServiceTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"1\",\"data\":[]}");
        UserAccount account = new UserAccount();
        account.setUseId("1001");
        account.setToken("device-token");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRouteSyncStartedFromTrackingAsksForTheStoredRoutes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetSinaService.class)
                .putExtra("fromWhere", "tracking");
        Robolectric.buildService(GetSinaService.class, intent).create().startCommand(0, 1);

        assertEquals("1001", server.await("route", "4").params.optString("user_id"));
    }
}
