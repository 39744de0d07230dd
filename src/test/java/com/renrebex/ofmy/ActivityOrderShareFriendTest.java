package com.renrebex.ofmy;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.discover.ActivityPhoneAddTest;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityOrderShareFriendTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The order detail's share button opens this page with the order id. */
    static ActivityOrderShareFriend openShareFriend() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderShareFriend.class);
        intent.putExtra("order_id", "501");
        return Robolectric.buildActivity(ActivityOrderShareFriend.class, intent).setup().get();
    }

    static void fill(RecyclerView list, int row, String name, String phone) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        ((EditText) list.getChildAt(row).findViewById(R.id.etName)).setText(name);
        ((EditText) list.getChildAt(row).findViewById(R.id.etPhone)).setText(phone);
    }

    static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aFriendEnteredIsSentWithTheOrderAndTheSharingDetailOpens() throws Exception {
        ActivityOrderShareFriend activity = openShareFriend();
        RecyclerView list = activity.findViewById(R.id.rv_share_friend);
        fill(list, 0, "李四", "13800001111");

        activity.findViewById(R.id.btnInfoOne).performClick();

        RecordingServer.Request share = server.await("event", "236");
        assertEquals("501", share.params.optString("order_id"));
        assertEquals("100", share.params.optString("user_id"));
        JSONObject friend = new JSONArray(share.params.optString("share_json")).getJSONObject(0);
        assertEquals("李四", friend.optString("name"));
        assertEquals("13800001111", friend.optString("tel"));
        assertEquals("86", friend.optString("tel_area_code"));
        Intent[] next = new Intent[1];
        RecordingServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ActivityOrderShareingDetail.class.getName(), next[0].getComponent().getClassName());
        assertEquals("501", next[0].getStringExtra("order_id"));
    }

    @Test
    public void aFriendWithoutNameAShortMainlandNumberOrANumberTwiceIsRefused() {
        ActivityOrderShareFriend activity = openShareFriend();
        RecyclerView list = activity.findViewById(R.id.rv_share_friend);
        View submit = activity.findViewById(R.id.btnInfoOne);

        fill(list, 0, "", "13800001111");
        submit.performClick();
        assertEquals("姓名不能为空", tip());
        fill(list, 0, "李四", "1380000111");
        submit.performClick();
        assertEquals("手机号格式不正确", tip());
        fill(list, 0, "李四", "13800001111");
        // the footer (in the adapter's footer row) adds a friend
        ((android.view.ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        fill(list, 1, "王五", "13800001111");
        submit.performClick();
        assertEquals("该手机号已添加", tip());
        assertFalse(server.requests.stream().anyMatch(c -> c.type().equals("236")));
    }

    @Test
    public void cancellingAShareSendsThatFriendAndTakesTheRowAway() throws Exception {
        server.answer("event", "236", "{\"result\":1,\"data\":[{\"name\":\"李四\",\"tel\":\"13800001111\",\"tel_area_code\":\"86\",\"rewire_flag\":\"1\"},"
                + "{\"name\":\"王五\",\"tel\":\"13900002222\",\"tel_area_code\":\"86\",\"rewire_flag\":\"1\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderShareingDetail.class);
        intent.putExtra("order_id", "501");
        ActivityOrderShareingDetail activity = Robolectric.buildActivity(ActivityOrderShareingDetail.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_share_friend);
        RecordingServer.await(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        list.getChildAt(0).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        RecordingServer.Request cancel = server.await("event", "237");
        assertEquals("501", cancel.params.optString("order_id"));
        JSONArray friends = new JSONArray(cancel.params.optString("share_json"));
        assertEquals(1, friends.length());
        assertEquals("13800001111", friends.getJSONObject(0).optString("tel"));
        RecordingServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theContactsIconOpensThePhonesContactsWhenReadingThemIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ActivityPhoneAddTest.Contacts());
        ActivityOrderShareFriend activity = openShareFriend();
        RecyclerView list = activity.findViewById(R.id.rv_share_friend);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        list.getChildAt(0).findViewById(R.id.rl_phone_address).performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
    }
}
