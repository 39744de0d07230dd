package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.views.FilterView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.YetuServer;
import xyz.selsaro.bannerview.BannerView;

/**
 * The events tab of the main screen lists the events of its sport, grouped by day.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentEventListContentMainTest {

    private static RecordingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        server.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @Test
    public void theEventsTabAsksForBikeEventsAndShowsThemUnderTheirDay() throws Exception {
        server.answer("event", "103", "{\"result\":1,\"data\":[{\"date\":\"1751328000\",\"data\":["
                + "{\"event_id\":\"71\",\"name\":\"环湖骑行赛\",\"event_type\":\"1\",\"event_level\":\"2\","
                + "\"event_phase\":\"1\",\"alert_flag\":\"0\",\"young_flag\":\"0\",\"online_flag\":\"0\","
                + "\"event_begin_time\":\"1751360400\",\"event_end_time\":\"1751446800\",\"watch_num\":\"12\","
                + "\"province\":\"浙江\"}]}]}");
        // the news tab the main screen opens on
        server.answer("news", "201", "{\"result\":1,\"data\":[\"资讯\",\"自行车\",\"铁三\"]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.tabEvent).performClick();
        // every sport's page is kept alive and asks for its own list
        JSONObject sent = server.request(103, "event_type", "1");

        assertEquals("1", sent.getString("page_index"));
        assertEquals("10", sent.getString("page_size"));
        RecyclerView list = visibleList(main.getWindow().getDecorView());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.eventName);
            if (name != null) {
                names.add(name.getText().toString());
                assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.eventDate).getVisibility());
            }
        }
        assertEquals("[环湖骑行赛]", names.toString());
    }

    @Test
    public void aFilterWithNoMatchCoversTheOldRowsAndResetBringsThemBack() throws Exception {
        String oneEvent = "{\"result\":1,\"data\":[{\"date\":\"1751328000\",\"data\":["
                + "{\"event_id\":\"71\",\"name\":\"环湖骑行赛\",\"event_type\":\"1\",\"event_level\":\"2\","
                + "\"event_phase\":\"1\",\"alert_flag\":\"0\",\"young_flag\":\"0\",\"online_flag\":\"0\","
                + "\"event_begin_time\":\"1751360400\",\"event_end_time\":\"1751446800\",\"watch_num\":\"12\","
                + "\"province\":\"浙江\"}]}]}";
        server.answer("event", "103", oneEvent);
        server.answer("news", "201", "{\"result\":1,\"data\":[\"资讯\",\"自行车\",\"铁三\"]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabEvent).performClick();
        server.request(103, "event_type", "1");
        RecyclerView list = visibleList(main.getWindow().getDecorView());
        View page = pageOf(list);

        // 筛选 → 公路赛 → 确定, which no event matches
        server.answer("event", "103", "{\"result\":1,\"data\":[]}");
        int asked = server.of("event", "103").size();
        page.findViewById(R.id.rl_filter_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterView filter = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f.getView() == page) {
                    filter = ((FragmentEventListContentMain) f).getFilterView();
                }
            }
        }
        tap(filter, main.getString(R.string.road));
        tap(filter, main.getString(R.string.confirm_filter));
        server.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(asked + 1, server.of("event", "103").size());
        View nothing = page.findViewById(R.id.rlNothingContent);
        assertTrue(nothing.isShown());
        // the notice is drawn over the whole list, on the page's background, so the old rows are hidden
        int[] at = new int[2];
        int[] listAt = new int[2];
        nothing.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        assertTrue(at[1] <= listAt[1] && at[1] + nothing.getHeight() >= listAt[1] + list.getHeight());
        assertTrue(nothing.getBackground() != null);

        server.answer("event", "103", oneEvent);
        page.findViewById(R.id.btn_reset).performClick();
        server.settle();
        assertEquals(asked + 2, server.of("event", "103").size());
        assertFalse(server.request(103, "event_type", "1").has("event_level_json"));
        assertFalse(nothing.isShown());
        assertEquals("环湖骑行赛", ((TextView) find(list, "环湖骑行赛")).getText().toString());
    }

    /** 筛选 → ages 18 to 40 → 确定; opened again, 公路赛 → 确定 still asks for those ages. */
    @Test
    public void theAgesOfTheFilterStayWhenItIsOpenedAgain() throws Exception {
        server.answer("news", "201", "{\"result\":1,\"data\":[\"资讯\",\"自行车\",\"铁三\"]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabEvent).performClick();
        server.request(103, "event_type", "1");
        View page = pageOf(visibleList(main.getWindow().getDecorView()));

        page.findViewById(R.id.rl_filter_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.etMinAge)).setText("18");
        ((EditText) filter.findViewById(R.id.etMaxAge)).setText("40");
        tap(filter, main.getString(R.string.confirm_filter));
        server.settle();
        page.findViewById(R.id.rl_filter_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(filter, main.getString(R.string.road));
        tap(filter, main.getString(R.string.confirm_filter));

        JSONObject sent = server.request(103, "event_level_json", "[\"12\"]");
        assertEquals("18", sent.getString("min_age"));
        assertEquals("40", sent.getString("max_age"));
    }

    /** The page of the events tab that holds the list, with its filter bar and notices. */
    private static View pageOf(View list) {
        View page = list;
        while (page.findViewById(R.id.rlNothingContent) == null) {
            page = (View) page.getParent();
        }
        return page;
    }

    /** Taps the shown view with that text (or the row holding it). */
    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        return first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of the tree that the test takes, not looking into views that are not visible. */
    private static View first(View view, Predicate<View> which) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withTheServerStandInTheOnlineEventsRowOpensItsOnlinePage() throws Exception {
        String base = YetuUrl.BASE_URL;
        String api = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuUrl.BASE_URL = api;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tabEvent).performClick();
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = rowNamed(visibleList(main.getWindow().getDecorView()), "线上百公里骑行挑战")) != null);
            row[0].performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityOnlineEventWeb.class.getName(), page.getComponent().getClassName());
            assertEquals(api.replace("/m/api/", "/h5/online/108"), page.getStringExtra("url"));
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }

    /** Against the server stand-in: 筛选 → 河北 → 确定 leaves the 河北 event and takes away the 北京 ones. */
    @Test
    public void withTheServerStandInTheRegionFilterShowsOnlyThatRegionsEvents() throws Exception {
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tabEvent).performClick();
            RecyclerView[] list = new RecyclerView[1];
            RecordingServer.await(() -> rowNamed(list[0] = visibleList(main.getWindow().getDecorView()), "京郊环山骑行赛") != null);
            pageOf(list[0]).findViewById(R.id.rl_filter_label).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            tap(filter, "河北");
            tap(filter, main.getString(R.string.confirm_filter));
            RecordingServer.await(() -> rowNamed(list[0], "京郊环山骑行赛") == null && rowNamed(list[0], "崇礼山地车挑战赛") != null);
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }

    /** The row of a list, laid out with room for a page, whose event has the name. */
    private static View rowNamed(RecyclerView list, String name) {
        if (list == null) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.eventName);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Against the server stand-in: a tap on the shown page's banner opens its prize page, whose 复制链接 copies the page's
     * address (the banner, inflated without a parent, had no height, so no tap reached it).
     */
    @Test
    public void aBannerOpensItsPrizePageWhoseLinkIsCopied() throws Exception {
        String recording = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tabEvent).performClick();
            View[] banner = new View[1];
            RecordingServer.await(() -> (banner[0] = shownBanner(main.getWindow().getDecorView())) != null
                    && ((BannerView) banner[0]).getAdapter().getCount() > 0);
            int[] at = new int[2];
            banner[0].getLocationInWindow(at);
            float x = at[0] + banner[0].getWidth() / 2f, y = at[1] + banner[0].getHeight() / 2f;
            View window = main.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityUserRecommendedPrize.class.getName(), opened.getComponent().getClassName());
            ActivityUserRecommendedPrize prize = Robolectric.buildActivity(ActivityUserRecommendedPrize.class, opened).setup().get();

            prize.findViewById(R.id.btnInfoOne).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.copy).performClick();
            String copied = ((ClipboardManager) prize.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                    .getItemAt(0).getText().toString();
            assertTrue(copied, copied.startsWith("http://"));
            assertEquals(copied, shadowOf((WebView) prize.findViewById(R.id.webViewNew)).getLastLoadedUrl());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = recording;
        }
    }

    private static View shownBanner(View view) {
        return first(view, v -> v instanceof BannerView && v.isShown());
    }

    /** The list of the shown page (the bike page the tab opens on). */
    private static RecyclerView visibleList(View view) {
        return (RecyclerView) first(view, v -> v instanceof RecyclerView && v.getId() == R.id.rv_my_apply && v.isShown());
    }
}
