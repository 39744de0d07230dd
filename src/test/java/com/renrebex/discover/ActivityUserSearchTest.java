package com.renrebex.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.YetuServer;

/** The user search of 添加好友, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUserSearchTest {
    private String oldBaseUrl;

    @Before
    public void setUp() throws Exception {
        oldBaseUrl = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        YetuServer.stop();
        YetuUrl.BASE_URL = oldBaseUrl;
    }

    /** The box invites a nickname or a phone number: a phone number finds its user. */
    @Test
    public void aPhoneNumberFindsItsUser() {
        ActivityAddNewFriends add = Robolectric.buildActivity(ActivityAddNewFriends.class).setup().get();
        add.findViewById(R.id.btnInfoTwo).performClick();
        ActivityUserSearch search = Robolectric.buildActivity(ActivityUserSearch.class,
                shadowOf(add).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.searchBar)).setText("13900139000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = search.findViewById(R.id.chatList_listView);
        RecordingServer.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("山野", ((TextView) row.findViewById(R.id.add_user_nickname)).getText().toString());
    }

    /** A search the server fails does not stop the box: the next keyword is searched and found. */
    @Test
    public void afterAFailedSearchTheNextKeywordIsSearched() throws Exception {
        RecordingServer server = new RecordingServer();
        try {
            server.answer("user", "201", "{\"result\":\"0\",\"data\":[]}");
            ActivityAddNewFriends add = Robolectric.buildActivity(ActivityAddNewFriends.class).setup().get();
            add.findViewById(R.id.btnInfoTwo).performClick();
            ActivityUserSearch search = Robolectric.buildActivity(ActivityUserSearch.class,
                    shadowOf(add).getNextStartedActivity()).setup().get();
            EditText box = search.findViewById(R.id.searchBar);
            box.setText("山");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            server.await("user", "201");
            server.settle();

            server.answer("user", "201", "{\"result\":\"1\",\"data\":[{\"user_id\":\"1002\",\"nickname\":\"山野\"}]}");
            box.setText("山野");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            RecordingServer.await(() -> server.of("user", "201").size() == 2);
            assertEquals("山野", server.of("user", "201").get(1).params.optString("keyword"));
        } finally {
            server.stop();
        }
    }
}
