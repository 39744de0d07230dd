package com.renrebex.ofmy;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.YetuServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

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
        account.setUseId("1001");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        YetuServer.stop();
        server.stop();
    }

    @Test
    public void theCheckOfTheInstalledVersionTellsItIsTheLatest() throws Exception {
        serverVersion("1.0", "", "");
        ActivitySetting settings = ActivitySettingTest.openSettings();
        assertEquals("当前版本：1.0", ((TextView) settings.findViewById(R.id.TxtVersion)).getText().toString());

        settings.findViewById(R.id.rlVersion).performClick();
        RecordingServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionShowsTheServersLogAndUpdateNowDownloadsItsPath() throws Exception {
        String path = "http://127.0.0.1:1/wildto-1.1.apk";
        serverVersion("1.1", path, "修复轨迹记录");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ActivitySetting settings = ActivitySettingTest.openSettings();

        settings.findViewById(R.id.rlVersion).performClick();
        RecordingServer.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复轨迹记录", dialog.getContentView().getText().toString());
        assertEquals("立即更新", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(NotificationDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(path, download.getStringExtra("url"));
    }

    @Test
    public void theNextMajorVersionIsOfferedOverATwoDigitMinorOne() throws Exception {
        serverVersion("2.0", "", "全新版本");
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "1.10";
        ActivitySetting settings = ActivitySettingTest.openSettings();

        settings.findViewById(R.id.rlVersion).performClick();
        RecordingServer.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("全新版本", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    /** Starts the server stand-in on a copy of its data file that names this version. */
    private void serverVersion(String version, String path, String log) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(YetuServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("Version", version);
        v.addProperty("Path", path);
        v.addProperty("log", log);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        YetuUrl.BASE_URL = YetuServer.start(0, file.getPath());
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
        // the file provider keeps the roots it read first, from the app folder of whichever test used it before
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
