package com.renrebex.ofmy;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.entity.UserHomeEntityNew;
import com.renrebex.login.ActivityRegisterOrLogin;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        account.setToken("token-1");
        account.setLoginType(0);
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The mine tab opens the settings with its home entity. */
    static ActivitySetting openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySetting.class);
        intent.putExtra("homeentity", new UserHomeEntityNew());
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class, intent).setup();
        return controller.get();
    }

    /** The switch that shows the real name on the home page is offered only to a verified user (auth_state 3). */
    @Test
    public void theRealNameSwitchShowsOnlyForAVerifiedUser() {
        assertFalse(openSettings().findViewById(R.id.imgName).isShown());

        AppSettings.getInstance().putString(RuntimeEnvironment.getApplication(), "auth_state", "3");
        assertTrue(openSettings().findViewById(R.id.imgName).isShown());
    }

    @Test
    public void logOutSendsTheLogoutEmptiesTheAccountAndOpensTheLogin() {
        ActivitySetting activity = openSettings();

        activity.findViewById(R.id.rlExit).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        RecordingServer.Request logout = server.await("user", "3");
        assertEquals("100", logout.params.optString("user_id"));
        Intent[] next = new Intent[1];
        RecordingServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ActivityRegisterOrLogin.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("extraClearTask", false));
        assertEquals("", String.valueOf(YetuApplication.getCurrentUserAccount().getUseId()).replace("null", ""));
        assertTrue(activity.isFinishing());
    }

    /** With the map permissions granted, 清除离线地图 and its confirm empty the offline maps and show the count 0. */
    @Test
    public void clearingTheOfflineMapsShowsNoneDownloaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS);
        ActivitySetting activity = openSettings();
        // the screen looks at the permissions a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.rlOfflineMapNum).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals("已下载0个", ((TextView) activity.findViewById(R.id.tvMapDownLoadSize)).getText().toString());
        assertEquals(0, activity.getSharedPreferences("offlineMapNum", 0).getInt("map", -1));
    }
}
