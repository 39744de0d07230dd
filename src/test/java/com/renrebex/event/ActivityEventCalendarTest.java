package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.necer.ncalendar.calendar.NCalendar;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.YetuServer;

/**
 * The event calendar, opened from the events tab, marks the days that have events and
 * lists the events of the chosen day.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventCalendarTest {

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
    public void opensFromTheEventsTabMarksEventDaysAndListsTheChosenDaysEvents() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnCalendar).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityEventCalendar.class.getName(), started.getComponent().getClassName());

        long day = new DateTime(2026, 3, 8, 0, 0).getMillis() / 1000;
        server.answer("event", "214", "{\"result\":1,\"data\":[{\"data\":[\"" + day + "\"]}]}");
        server.answer("event", "215", "{\"result\":1,\"data\":[{\"event_id\":\"9\",\"name\":\"春季公路赛\","
                + "\"event_type\":\"1\",\"event_level\":\"1\",\"event_phase\":\"1\",\"alert_flag\":\"0\","
                + "\"young_flag\":\"0\",\"online_flag\":\"0\",\"event_begin_time\":\"" + day + "\","
                + "\"event_end_time\":\"" + day + "\",\"watch_num\":\"3\"}]}");
        ActivityEventCalendar calendar = Robolectric.buildActivity(ActivityEventCalendar.class, started).setup().get();
        JSONObject years = server.request(214);
        assertEquals(new DateTime().getYear(), years.getInt("year"));
        assertEquals("0", years.getString("event_type"));
        JSONObject today = server.request(215);
        assertEquals(new DateTime().withTimeAtStartOfDay().getMillis() / 1000, today.getLong("calendar_time"));
        NCalendar ncalendar = (NCalendar) calendar.findViewById(R.id.ncalendar);
        String marked = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day * 1000));
        assertTrue(ncalendar.getPoint().contains(marked));

        server.requests.clear();
        ncalendar.setDate(new DateTime(day * 1000));
        JSONObject chosen = server.request(215);
        assertEquals(day, chosen.getLong("calendar_time"));
        assertEquals(1, chosen.getInt("page_index"));
        RecyclerView list = (RecyclerView) calendar.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("春季公路赛",
                ((TextView) list.getChildAt(0).findViewById(R.id.eventName)).getText().toString());
    }

    @Test
    public void allTypesListTheStandInsEventsOfTheChosenDay() throws Exception {
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tabEvent).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.btnCalendar).performClick();
            ActivityEventCalendar calendar = Robolectric.buildActivity(ActivityEventCalendar.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();

            // 全部 (event_type "0"): this year's days of events of every type, and today's events, come in first
            List<String> thisYear = new ArrayList<>();
            for (JsonObject e : YetuServer.store().all("events", e -> true)) {
                DateTime begins = new DateTime(e.get("event_begin_time").getAsLong() * 1000);
                if (begins.getYear() == new DateTime().getYear()) {
                    thisYear.add(begins.toString("yyyy-MM-dd"));
                }
            }
            NCalendar ncalendar = (NCalendar) calendar.findViewById(R.id.ncalendar);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) calendar.findViewById(R.id.swipeRefreshLayout);
            RecordingServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return ncalendar.getPoint().containsAll(thisYear) && !swipe.isRefreshing();
            });

            // the triathlon of the data file on its day
            long day = YetuServer.store().find("events", "event_id", "103").get("event_begin_time").getAsLong();
            ncalendar.setDate(new DateTime(day * 1000));
            String marked = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day * 1000));
            RecyclerView list = (RecyclerView) calendar.findViewById(R.id.recyclerView);
            RecordingServer.await(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                TextView name = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.eventName);
                return ncalendar.getPoint().contains(marked) && name != null && "深圳湾铁人三项".equals(name.getText().toString());
            });
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }
}
