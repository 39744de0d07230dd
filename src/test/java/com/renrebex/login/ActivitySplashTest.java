package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.RootActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.dlg.PrivacyDlg;
import com.renrebex.entity.UserAccount;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.YetuUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started from " + activity.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ActivitySplash startFromLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        RootActivity root = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
        return Robolectric.buildActivity(ActivitySplash.class, next(root, ActivitySplash.class)).setup().get();
    }

    /** Drags the pager leftwards by most of its width, as a user swiping on to the next page. */
    private static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        for (int i = 0; i < 8; i++) {
            SystemClock.sleep(10);
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstStartAsksPrivacyThenGuidesToTheLoginScreen() {
        ActivitySplash splash = startFromLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDlg);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_privacy_yes).performClick();
        assertTrue(AppSettings.getInstance().getBool(app, YetuUrl.ISAGREE));
        ActivityGuider guider = Robolectric.buildActivity(ActivityGuider.class, next(splash, ActivityGuider.class)).setup().get();

        ViewPager pager = guider.findViewById(R.id.MyViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(3, false);
        assertFalse(guider.isFinishing());
        swipeLeft(pager);
        next(guider, ActivityLoginNews2.class);
        assertTrue(guider.isFinishing());
    }

    @Test
    public void declinedPrivacyExitsThroughTheRoot() {
        ActivitySplash splash = startFromLauncher();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_no).performClick();
        Intent exit = next(splash, RootActivity.class);
        assertEquals(RootActivity.DISPATCHER_EXIT, exit.getIntExtra(RootActivity.DISPATCHER, -1));
        assertFalse(AppSettings.getInstance().getBool(app, YetuUrl.ISAGREE));
    }

    @Test
    public void laterStartsGoByTheSavedToken() {
        AppSettings.getInstance().putBool(app, YetuUrl.ISAGREE, true);
        ActivitySplash splash = startFromLauncher();
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, ActivityLoginNews2.class);

        UserAccount account = new UserAccount();
        account.setUseId("8");
        account.setToken("device-token");
        YetuApplication.setCurrentUserAccount(account);
        splash = startFromLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, MainActivity.class);
    }
}
