package com.renrebex.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.RootActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.locus.ActivityTrackSelect;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":0,\"msg\":\"暂无数据\"}")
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

    /**
     * The texts shown under view, once a shown request's answer has filled them (up to 20 s). The clock runs on
     * by 5 s at most, for requests a screen sends after a delay; then only the answers are waited for.
     */
    private static List<String> texts(View view, String awaited) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; !texts.contains(awaited) && System.currentTimeMillis() < end; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 50 ? 100 : 0));
            texts.clear();
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void everyTabShowsItsScreenAndSportOpensTheTrackChooser() throws Exception {
        UserAccount account = new UserAccount();
        account.setUseId("8");
        YetuApplication.setCurrentUserAccount(account);
        server.answer("user", "20", "{\"result\":1,\"data\":{\"user_id\":\"8\",\"nickname\":\"骑行者\",\"user_account\":\"80008\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof FragmentInfomation);
        assertTrue(texts(shown(main).getView(), "跑步").containsAll(Arrays.asList("自行车", "铁三", "跑步")));
        main.findViewById(R.id.tabEvent).performClick();
        assertTrue(shown(main) instanceof FragmentEventNew);
        assertTrue(texts(shown(main).getView(), "滑雪").containsAll(Arrays.asList("跑步", "骑行", "铁三", "滑雪", "筛选")));
        main.findViewById(R.id.tabDiscover).performClick();
        assertTrue(shown(main) instanceof FragmentDiscoverNew);
        assertTrue(texts(shown(main).getView(), "关注").containsAll(Arrays.asList("榜单", "动态", "关注")));
        main.findViewById(R.id.tabMine).performClick();
        assertTrue(shown(main) instanceof FragmentTabFiveNew);
        assertTrue(main.findViewById(R.id.tabMine).isSelected());
        assertTrue(texts(shown(main).getView(), "骑行者").containsAll(Arrays.asList("骑行者", "ID: 80008", "我的订单")));

        main.findViewById(R.id.tabSport).performClick();
        Intent sport = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityTrackSelect.class.getName(), sport.getComponent().getClassName());
        assertEquals("0", sport.getStringExtra("selectIndex"));
        assertTrue(shown(main) instanceof FragmentTabFiveNew);
        ActivityTrackSelect chooser = Robolectric.buildActivity(ActivityTrackSelect.class, sport).setup().get();
        assertTrue(texts(chooser.findViewById(R.id.tabs), "线上").containsAll(Arrays.asList("骑行", "线上")));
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

    @Test
    public void aRecreatedScreenShowsOnlyTheTabItWasOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tabEvent).performClick();
        shown(controller.get());
        MainActivity main = controller.recreate().get();
        int visible = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            visible += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, visible);
        assertTrue(shown(main) instanceof FragmentEventNew);
        assertTrue(main.findViewById(R.id.tabEvent).isSelected());
    }
}
