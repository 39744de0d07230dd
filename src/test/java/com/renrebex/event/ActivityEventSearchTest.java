package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.YetuServer;

/**
 * The search opened from the events tab looks the keyword up in every kind at once and
 * keeps the keyword once a result is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventSearchTest {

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
        server.answer("news", "201", "{\"result\":1,\"data\":[\"资讯\",\"自行车\",\"铁三\"]}");
    }

    @Test
    public void searchesAllKindsShowsTheEventSectionAndKeepsTheKeywordOfAnOpenedResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.imgSearch).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityEventSearch.class.getName(), started.getComponent().getClassName());

        server.answer("event", "250", "{\"result\":1,\"data\":{\"event\":{\"get_more\":\"1\",\"info\":[{"
                + "\"event_id\":\"71\",\"name\":\"环湖骑行赛\",\"event_type\":\"1\",\"event_level\":\"2\","
                + "\"event_phase\":\"1\",\"alert_flag\":\"0\",\"young_flag\":\"0\",\"online_flag\":\"0\","
                + "\"event_begin_time\":\"1751360400\",\"event_end_time\":\"1751446800\",\"watch_num\":\"12\"}]},"
                + "\"user\":{\"info\":[]},\"league\":{\"info\":[]},\"club\":{\"info\":[]},"
                + "\"news\":{\"info\":[]},\"video\":{\"info\":[]}}}");
        ActivityEventSearch search = Robolectric.buildActivity(ActivityEventSearch.class, started).setup().get();
        EditText bar = (EditText) search.findViewById(R.id.searchBar);
        bar.setText("环湖");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject sent = server.request(250);

        assertEquals("环湖", sent.getString("keyword"));
        assertEquals(0, sent.getInt("search_basis"));
        assertEquals(1, sent.getInt("page_index"));
        ListView events = (ListView) find(search.findViewById(R.id.flSearchResult), R.id.lvContent);
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("环湖骑行赛", ((TextView) row.findViewById(R.id.eventName)).getText().toString());

        events.performItemClick(row, 0, 0);
        assertEquals(ActivityEventDetailMain.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[环湖]", PersistentUtil.getEventSearchHistory().toString());
    }

    @Test
    public void theUserTabAsksForTheNextPageAtTheEndOfAFullPageAndStopsAfterAShortOne() throws Exception {
        ActivityEventSearch search = Robolectric.buildActivity(ActivityEventSearch.class).setup().get();
        EditText bar = (EditText) search.findViewById(R.id.searchBar);
        bar.setText("张");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.request(250);
        server.answer("event", "250:1", users(0, 10));
        server.answer("event", "250:2", users(10, 3));
        server.requests.clear();
        ((ViewPager) search.findViewById(R.id.viewPage)).setCurrentItem(2, false);
        JSONObject first = server.request(250);
        assertEquals(2, first.getInt("search_basis"));
        assertEquals(20, first.getInt("page_size"));

        ViewPager pager = (ViewPager) search.findViewById(R.id.viewPage);
        ListView users = ((PullToRefreshListView) find(currentPage(pager), R.id.pullRefreshContent))
                .getRefreshableView();
        server.requests.clear();
        bindLastRow(users);
        assertEquals(2, server.request(250).getInt("page_index"));
        assertEquals(13, users.getAdapter().getCount() - users.getHeaderViewsCount() - users.getFooterViewsCount());

        server.requests.clear();
        bindLastRow(users);
        server.settle();
        assertEquals(0, server.requests.size());
    }

    /** The stand-in's news found by a keyword show in the news section (each row reads its first picture). */
    @Test
    public void theNewsOfTheServersDataShowInTheResults() throws Exception {
        String recording = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityEventSearch search = Robolectric.buildActivity(ActivityEventSearch.class).setup().get();
            EditText bar = (EditText) search.findViewById(R.id.searchBar);
            bar.setText("铁三");
            bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecordingServer.await(() -> shows(search.findViewById(R.id.flSearchResult), "标准铁三的配速安排"));
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = recording;
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String users(int from, int count) {
        StringBuilder json = new StringBuilder("{\"result\":1,\"data\":[");
        for (int i = from; i < from + count; i++) {
            json.append(i == from ? "" : ",").append("{\"user_id\":\"").append(i)
                    .append("\",\"nickname\":\"张").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static void bindLastRow(ListView list) {
        int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
        list.getAdapter().getView(last, null, list);
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
