package com.renrebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrebex.appliction.R;
import com.renrebex.login.ActivityGuider;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.YetuServer;

/**
 * The start: runs the app under Robolectric from its launcher intent against the server stand-in (stubs/server),
 * the way a user goes: agrees to the privacy terms, swipes through the guide, logs in with a phone and password
 * of the data file (-Dphone, -Dpassword) and opens each tab of the main screen. Each screen's visible texts are
 * printed and its picture is written to target/screens/. Not part of the test run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static int shot;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("yetu.base.url", YetuServer.start());
    }

    @AfterClass
    public static void stopServer() {
        YetuServer.stop();
    }

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity a = open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        while (a != null && !(a instanceof MainActivity)) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.tv_privacy_yes) != null) {
                d.findViewById(R.id.tv_privacy_yes).performClick();
            } else if (a instanceof ActivityGuider) {
                ViewPager pager = a.findViewById(R.id.MyViewPager);
                for (int swipe = 0, shown = 0; swipe < 12 && !a.isFinishing(); swipe++) {
                    pager.beginFakeDrag();
                    for (int i = 0; i < 8; i++) {
                        SystemClock.sleep(10);
                        pager.fakeDragBy(-pager.getWidth() / 10f);
                    }
                    pager.endFakeDrag();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    if (pager.getCurrentItem() != shown && !a.isFinishing()) {
                        shown = pager.getCurrentItem();
                        show(a);
                    }
                }
            } else if (a instanceof ActivityLoginNews2) {
                ((Login_Edit_Phone_View) a.findViewById(R.id.lay_phone)).setPhoneText(System.getProperty("phone", "13800138000"));
                ((Login_Edit_Psd_View) a.findViewById(R.id.lay_psd)).getmEtPwd().setText(System.getProperty("password", "123456"));
                ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
                a.findViewById(R.id.tvLogin).performClick();
            }
            a = next(a);
        }
        if (a == null) {
            throw new AssertionError("the main screen was not reached");
        }
        for (int tab : new int[] {R.id.tabEvent, R.id.tabDiscover, R.id.tabMine}) {
            a.findViewById(tab).performClick();
            settle(2);
            show(a);
        }
    }

    /** Waits for what the screen started (answers of the server come in on other threads); opens it. */
    private static Activity next(Activity a) throws Exception {
        for (int i = 0; i < 100; i++) {
            settle(0);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return open(next);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        System.out.println("   (" + a.getClass().getSimpleName() + " started nothing; last tip: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle(2);
        show(a);
        return a;
    }

    /** Lets the main thread and the server's answers run for about the given seconds. */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i <= seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i < seconds * 5) {
                Thread.sleep(200);
            }
        }
    }

    private static void show(Activity a) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            List<String> dt = new ArrayList<>();
            collect(d.getWindow().getDecorView(), dt);
            System.out.println("   dialog: " + dt);
        }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens/" + (shot++) + "-" + a.getClass().getSimpleName() + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                collect(g.getChildAt(k), out);
            }
        }
    }
}
