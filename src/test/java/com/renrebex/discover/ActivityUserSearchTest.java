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
}
