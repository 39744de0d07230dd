package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The events of the user's results, by year, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyAchievementTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityMyAchievement open() {
        // as the mine tab opens the user's own results
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyAchievement.class);
        intent.putExtra("user_id", "1001");
        intent.putExtra("fromWhere", "我的");
        return Robolectric.buildActivity(ActivityMyAchievement.class, intent).setup().get();
    }

    @Test
    public void showsEachEventWithItsMonthAndDay() throws Exception {
        server.answer("league", "218", "{\"result\":1,\"data\":[{\"intergal\":\"30\",\"share_url\":\"http://127.0.0.1/s\",\"info\":["
                + "{\"event_id\":\"9\",\"event_name\":\"千岛湖骑行赛\",\"time\":\"2018-03-12\",\"event_level\":\"1\",\"nickname\":\"我\",\"groups\":[]}]}]}");
        ActivityMyAchievement activity = open();
        assertEquals("1001", server.await("league", "218").params.getString("target_id"));

        ListView list = (ListView) activity.findViewById(R.id.boardListView);
        RecordingServer.await(() -> list.getAdapter().getCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("千岛湖骑行赛", ((TextView) row.findViewById(R.id.eventName)).getText().toString());
        assertEquals("三月", ((TextView) row.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void noResultsShowTheEmptyNotice() {
        server.answer("league", "218", "{\"result\":1,\"data\":[]}");
        ActivityMyAchievement activity = open();
        RecordingServer.await(() -> activity.findViewById(R.id.rlNothingContent).getVisibility() == View.VISIBLE);
        assertEquals("赛事成绩", ((TextView) activity.findViewById(R.id.tvNothingNotice)).getText().toString());
    }
}
