package com.renrebex.multitrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;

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
import org.robolectric.shadows.ShadowToast;

/** Adding friends to a position group, as the group's member screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddFriendsToPositionTest {

	private RecordingServer server;

	@Before
	public void setUp() throws Exception {
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		server = new RecordingServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aFailedInviteSaysSoAndTheButtonCanSendAgain() throws Exception {
		server.answer("league", "0", "{\"result\":\"1\",\"data\":{\"friend_list\":["
				+ "{\"user_id\":\"u2\",\"nickname\":\"Amy\"}],\"league_list\":[]}}");
		server.answer("group", "202", "{\"result\":\"0\",\"msg\":\"busy\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddFriendsToPosition.class)
				.putExtra("fromWhere", "groupNember").putExtra("groupId", "31").putExtra("needGroup", false);
		ActivityAddFriendsToPosition screen = Robolectric.buildActivity(ActivityAddFriendsToPosition.class, intent)
				.setup().get();
		ExpandableListView friends = (ExpandableListView) screen.findViewById(R.id.lv_friends);
		RecordingServer.await(() -> friends.getExpandableListAdapter() != null);

		friends.performItemClick(null, 1, 0);
		Button confirm = (Button) screen.findViewById(R.id.btn_ok);
		confirm.performClick();
		assertEquals("[\"u2\"]", server.request(202).optString("target_list"));

		assertNotNull(ShadowToast.getLatestToast());
		assertEquals(screen.getString(R.string.member_invite_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isEnabled());
		assertEquals(screen.getString(R.string.submit) + "(1)", confirm.getText().toString());
	}
}
