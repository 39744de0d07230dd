package com.renrebex.ofmy;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityOrderShareFriendTest {
    private P8Server server;

    @Before
    public void setUp() throws Exception {
        server = new P8Server();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFriendEnteredIsSentWithTheOrderAndTheSharingDetailOpens() throws Exception {
        // the order detail's share button opens this page with the order id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderShareFriend.class);
        intent.putExtra("order_id", "501");
        ActivityOrderShareFriend activity = Robolectric.buildActivity(ActivityOrderShareFriend.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_share_friend);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        ((EditText) list.getChildAt(0).findViewById(R.id.etName)).setText("李四");
        ((EditText) list.getChildAt(0).findViewById(R.id.etPhone)).setText("13800001111");

        activity.findViewById(R.id.btnInfoOne).performClick();

        P8Server.Call share = server.await("event", "236");
        assertEquals("501", share.params.optString("order_id"));
        assertEquals("100", share.params.optString("user_id"));
        JSONObject friend = new JSONArray(share.params.optString("share_json")).getJSONObject(0);
        assertEquals("李四", friend.optString("name"));
        assertEquals("13800001111", friend.optString("tel"));
        assertEquals("86", friend.optString("tel_area_code"));
        Intent[] next = new Intent[1];
        P8Server.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ActivityOrderShareingDetail.class.getName(), next[0].getComponent().getClassName());
        assertEquals("501", next[0].getStringExtra("order_id"));
    }
}
