package com.renrebex.ofmy;

import android.content.Intent;
import android.widget.EditText;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingChanggePwdTest {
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
    public void theSettingsChangeThePassword() {
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlChangePwd).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivitySettingChanggePwd.class.getName(), next.getComponent().getClassName());
        ActivitySettingChanggePwd activity = Robolectric.buildActivity(ActivitySettingChanggePwd.class, next).setup().get();

        ((EditText) activity.findViewById(R.id.olderpwd)).setText("old123");
        ((EditText) activity.findViewById(R.id.newpwd)).setText("new456");
        ((EditText) activity.findViewById(R.id.newpwdcomfire)).setText("new456");
        activity.findViewById(R.id.btnSubmit).performClick();

        RecordingServer.Request change = server.await("user", "10");
        assertEquals("100", change.params.optString("user_id"));
        assertEquals("old123", change.params.optString("pwd"));
        assertEquals("new456", change.params.optString("new_pwd"));
        RecordingServer.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
