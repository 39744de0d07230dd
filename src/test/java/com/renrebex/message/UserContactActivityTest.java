package com.renrebex.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.renrebex.applications.YetuApplication;
import com.google.gson.Gson;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.utils.BitmapHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserContactActivityTest {

    private RecordingServer server;
    private ActivityController<UserContactActivity> controller;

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

    /** Taps a row: the list holds the secretary row, then each group's title and its children. */
    private Intent click(ExpandableListView list, int row) {
        list.performItemClick(null, row, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theContactsListClubsAndFriendsByNameAndOpenTheirChats() {
        server.answer("league", "0", "{\"result\":\"1\",\"data\":{\"friend_list\":["
                + "{\"user_id\":\"u3\",\"nickname\":\"Zed\"},{\"user_id\":\"u2\",\"nickname\":\"Amy\"}],"
                + "\"league_list\":[{\"league_id\":9,\"name\":\"Riders\",\"member_string\":\"a,b,c\"}],"
                + "\"sys_list\":[{\"nickname\":\"小秘书\"}]}}");
        // as the messages tab's contacts button opens it
        controller = Robolectric.buildActivity(UserContactActivity.class).setup();
        final ExpandableListView list = controller.get().findViewById(R.id.user_contact_explistview);
        RecordingServer.await(() -> list.getExpandableListAdapter() != null);

        assertEquals("u1", server.of("league", "0").get(0).params.optString("user_id"));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        Intent club = click(list, 2);
        assertEquals(ChatActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("9", club.getStringExtra("user_id"));
        assertEquals(3, club.getIntExtra("memberNum", 0));
        assertEquals("2", club.getStringExtra("targettype"));

        // friends are sorted by name: Amy comes first
        Intent friend = click(list, 4);
        assertEquals("u2", friend.getStringExtra("user_id"));
        assertEquals("Amy", friend.getStringExtra("nikeName"));
        assertEquals("1", friend.getStringExtra("targettype"));
    }

    @Test
    public void aFailedLoadHidesTheProgress() {
        server.answer("league", "0", "{\"result\":\"0\",\"msg\":\"busy\"}");
        controller = Robolectric.buildActivity(UserContactActivity.class).setup();
        View progress = controller.get().findViewById(R.id.progressBar1);
        RecordingServer.await(() -> !server.of("league", "0").isEmpty() && progress.getVisibility() == View.GONE);
    }

    @Test
    public void theSearchFindsAFriendByThePinyinOfTheName() {
        // as the contacts screen opens it: with its friends and clubs and a picture of itself behind
        BitmapHelper.tmpSoftBitmap = new SoftReference<>(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        MsgUserEntity wang = new Gson().fromJson("{\"user_id\":\"u5\",\"nickname\":\"王五\"}", MsgUserEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserContactSearchActivity.class)
                .putExtra("friendsList", new ArrayList<>(Collections.singletonList(wang)))
                .putExtra("leagueList", new ArrayList<UserAssociationEntity>());
        ActivityController<UserContactSearchActivity> search = Robolectric.buildActivity(UserContactSearchActivity.class, intent).setup();
        try {
            ((EditText) search.get().findViewById(R.id.editText)).setText("wang");
            ExpandableListView list = search.get().findViewById(R.id.user_search_list);
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        } finally {
            search.pause().stop().destroy();
        }
    }
}
