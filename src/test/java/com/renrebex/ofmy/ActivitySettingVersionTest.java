package com.renrebex.ofmy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.NotificationDownloadService;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingVersionTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSettingsShowTheInstalledVersionAndTheCheckAsksNothing() {
        ActivitySetting settings = ActivitySettingTest.openSettings();
        assertEquals("当前版本：1.0", ((TextView) settings.findViewById(R.id.TxtVersion)).getText().toString());

        // the settings' own request on opening (the bound accounts, for the WeChat prompt) is in
        // before the count is taken
        server.await("user", "207");
        int before = server.requests.size();
        settings.findViewById(R.id.rlVersion).performClick();
        // getServerVersion is empty in the app: the version listener is never handed to a request
        assertEquals(before, server.requests.size());
    }

    @Test
    public void aFailedDownloadOfTheNewVersionLeavesItsNotification() {
        // the intent the settings' goDownloadApp starts, for a package that cannot be fetched
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDownloadService.class);
        intent.putExtra("url", "http://127.0.0.1:1/wildto.apk");
        intent.putExtra("id", 0);

        Robolectric.buildIntentService(NotificationDownloadService.class, intent).create().handleIntent();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("新版本下载失败", shadowOf(notification).getContentText().toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) == 0);
    }

    @Test
    public void aFinishedDownloadOpensTheInstallerOnTheFileThroughTheFileProvider() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDownloadService.class);
        intent.putExtra("url", YetuUrl.BASE_URL + "wildto.apk");
        intent.putExtra("id", 0);

        Robolectric.buildIntentService(NotificationDownloadService.class, intent).create().handleIntent();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("下载完成，点击安装", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.renrebex.appliction.fileProvider", apk.getAuthority());
        assertTrue(apk.getPath().endsWith("/wildto.apk"));
    }
}
