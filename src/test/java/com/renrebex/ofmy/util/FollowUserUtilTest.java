package com.renrebex.ofmy.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The follow state: a follow asks with flag 1 and takes the server's state, an unfollow asks with 2 and ends at 0. */
@RunWith(RobolectricTestRunner.class)
public class FollowUserUtilTest {
    private RecordingServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static EntityFollowUser user(int flag) {
        return new Gson().fromJson("{\"user_id\":\"2002\",\"attent_flag\":" + flag + "}", EntityFollowUser.class);
    }

    @Test
    public void followingTakesTheStateTheServerGives() throws Exception {
        server.answer("user", "41", "{\"result\":1,\"data\":{}}");
        EntityFollowUser stranger = user(0);
        FollowUserUtil.attentionUser(activity, stranger, null);
        assertEquals("1", server.await("user", "41").params.getString("attent_flag"));
        // no state in the answer counts as followed
        RecordingServer.await(() -> stranger.getAttent_flag() == 1);
    }

    @Test
    public void unfollowingAMutualFollowerClearsTheState() throws Exception {
        server.answer("user", "41", "{\"result\":1,\"data\":{\"attent_flag\":1}}");
        EntityFollowUser mutual = user(2);
        FollowUserUtil.attentionUser(activity, mutual, null);
        assertEquals("2", server.await("user", "41").params.getString("attent_flag"));
        RecordingServer.await(() -> mutual.getAttent_flag() == 0);
    }
}
