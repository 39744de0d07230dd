package com.renrebex.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.utils.YetuPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KickLogoutReceiverTest {

    @Test
    public void aKickFromThePushSignsOutAndOpensTheLoginScreenWithTheNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserAccount account = new UserAccount();
        account.setUseId("1001");
        account.setToken("device-token");
        YetuApplication.setCurrentUserAccount(account);

        app.sendBroadcast(new Intent("com.renrebex.kick_exit").addCategory("com.renrebex.appliction.category.kick_exit")
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLoginNews2.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.str_activity_login_you_account_login_other_device),
                next.getStringExtra("extraNotify"));
        // the receiver signs out on a thread of its own: its end, not a while, before the account is read
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(KickLogoutReceiver.class.getName() + "$")) {
                thread.join(20000);
                assertFalse("the sign-out thread still runs after 20 s", thread.isAlive());
            }
        }
        assertEquals("", YetuPreferenceManager.loadUserAccount().getToken());
    }
}
