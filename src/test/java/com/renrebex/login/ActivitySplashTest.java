package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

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
    public void theGuideRecreatedByTheSystemStillShowsItsPages() {
        ActivityController<ActivityGuider> controller = Robolectric.buildActivity(ActivityGuider.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            Bitmap image = ((BitmapDrawable) ((ImageView) pages.get(i).getView().findViewById(R.id.guider_bg)).getDrawable()).getBitmap();
            assertFalse(image.isRecycled());
            colours[i] = image.getPixel(0, 0);
        }
        // each page keeps its own picture
        assertNotEquals(colours[0], colours[1]);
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
