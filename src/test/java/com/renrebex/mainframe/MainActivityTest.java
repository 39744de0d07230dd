package com.renrebex.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.RootActivity;
import com.renrebex.appliction.R;
import com.renrebex.locus.ActivityTrackSelect;
import com.renrebex.network.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().otherwise("{\"result\":0,\"msg\":\"暂无数据\"}")
                .answer("news", "201", "{\"result\":1,\"data\":[\"自行车\",\"铁三\",\"跑步\"]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theTabsSwitchTheirScreensAndSportOpensTheTrackChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof FragmentInfomation);
        main.findViewById(R.id.tabEvent).performClick();
        assertTrue(shown(main) instanceof FragmentEventNew);
        main.findViewById(R.id.tabDiscover).performClick();
        assertTrue(shown(main) instanceof FragmentDiscoverNew);
        main.findViewById(R.id.tabMine).performClick();
        assertTrue(shown(main) instanceof FragmentTabFiveNew);
        assertTrue(main.findViewById(R.id.tabMine).isSelected());

        main.findViewById(R.id.tabSport).performClick();
        Intent sport = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityTrackSelect.class.getName(), sport.getComponent().getClassName());
        assertEquals("0", sport.getStringExtra("selectIndex"));
        assertTrue(shown(main) instanceof FragmentTabFiveNew);
    }

    @Test
    public void tabDotsFollowTheStoredCountsAndOpeningATabClearsIt() {
        AppSettings.getInstance().putInt(RuntimeEnvironment.getApplication(), AppSettings.SAISHI_COUNT, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSaishi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvSport).getVisibility());
        main.findViewById(R.id.tabEvent).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.tvSaishi).getVisibility());
        assertEquals(0, AppSettings.getInstance().getInt(main, AppSettings.SAISHI_COUNT));
    }

    @Test
    public void backLeavesTheAppThroughTheRoot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(RootActivity.DISPATCHER_EXIT, exit.getIntExtra(RootActivity.DISPATCHER, -1));
        assertTrue(main.isFinishing());
    }
}
