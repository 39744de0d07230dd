package com.renrebex.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {

    private RecordingServer server;
    private ActivityController<UserAddActivity> controller;

    @Before
    public void signIn() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        server = new RecordingServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static String users(String... names) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"user_id\":\"r").append(i).append("\",\"nickname\":\"")
                    .append(names[i]).append("\",\"signature\":\"rides\",\"sex\":\"1\",\"attent_flag\":0}");
        }
        return "{\"result\":\"1\",\"data\":[" + list + "]}";
    }

    private static String firstName(ListView list) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.add_user_nickname)).getText().toString();
    }

    @Test
    public void recommendedRidersAreListedAndASearchAsksForTheKeyword() {
        server.answer("league", "10", users("Anna", "Ben"));
        server.answer("league", "13", users("Carl"));
        controller = Robolectric.buildActivity(UserAddActivity.class).setup();
        final ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.add_friend_ptrlistview))
                .getRefreshableView();
        RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= 2);
        assertEquals("Anna", firstName(list));

        ((EditText) controller.get().findViewById(R.id.msg_search_et)).setText("Carl");
        controller.get().findViewById(R.id.msg_search_tv).performClick();
        RecordingServer.await(() -> !server.of("league", "13").isEmpty() && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        assertEquals("Carl", server.of("league", "13").get(0).params.optString("keyword"));
        assertEquals("Carl", firstName(list));
    }

    @Test
    public void aSearchTypedWhenTheRecommendationsFailedIsStillSent() {
        server.answer("league", "10", "{\"result\":\"0\",\"msg\":\"busy\"}");
        server.answer("league", "13", users("Carl"));
        controller = Robolectric.buildActivity(UserAddActivity.class).setup();
        RecordingServer.await(() -> !server.of("league", "10").isEmpty());

        ((EditText) controller.get().findViewById(R.id.msg_search_et)).setText("Carl");
        final ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.add_friend_ptrlistview))
                .getRefreshableView();
        RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        assertEquals("Carl", server.of("league", "13").get(0).params.optString("keyword"));
        assertEquals("Carl", firstName(list));
    }
}
