package com.renrebex.multitrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.locus.ActivityTrackingVersionThreeTest;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group ride. My position groups (the screen the track home opens once I have one) are
 * asked for and listed with their members; a group opens its member screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMultiStartGroupTest {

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
	public void myGroupsAreListedAndOneOpensItsMembers() throws Exception {
		server.answer("group", "0", "{\"result\":\"1\",\"data\":[{\"group_id\":31,\"name\":\"周末骑\","
				+ "\"member_list\":\"甲,乙,丙\",\"member_num\":3,\"update_time\":\"10:00\"}]}");
		ActivityMultiStartGroup screen = Robolectric.buildActivity(ActivityMultiStartGroup.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMultiStartGroup.class)).setup().get();
		ListView groups = (ListView) screen.findViewById(R.id.group_position_listview);
		ActivityTrackingVersionThreeTest.await(() -> groups.getAdapter() != null);

		assertEquals("1001", server.of("group", "0").get(0).params.optString("user_id"));
		TextView name = (TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.text_name_group_list_item);
		assertEquals("周末骑(3)", name.getText().toString());
		groups.performItemClick(null, 0, 0);
		Intent members = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActitvityMultiGroupMember.class.getName(), members.getComponent().getClassName());
		assertEquals("31", members.getStringExtra("groupId"));
		assertEquals("3", members.getStringExtra("groupNamber"));
		assertEquals("周末骑", members.getStringExtra("groupName"));
	}

	@Test
	public void aReplyWithoutGroupsListsNone() throws Exception {
		server.answer("group", "0", "{\"result\":\"1\"}");
		ActivityMultiStartGroup screen = Robolectric.buildActivity(ActivityMultiStartGroup.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMultiStartGroup.class)).setup().get();
		ListView groups = (ListView) screen.findViewById(R.id.group_position_listview);
		ActivityTrackingVersionThreeTest.await(() -> groups.getAdapter() != null);
		assertEquals(0, groups.getAdapter().getCount());
	}

	@Test
	public void theChosenStoredRouteGoesToTheGroupRide() {
		ActivityMultiStartPosition start = Robolectric.buildActivity(ActivityMultiStartPosition.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMultiStartPosition.class)
						.putExtra("groupId", "31")).setup().get();
		start.findViewById(R.id.select_route_option).performClick();
		Intent picker = shadowOf(start).getNextStartedActivity();
		shadowOf(start).receiveResult(picker, 101, new Intent().putExtra("startAdd", "北京天安门")
				.putExtra("endAdd", "北京香山").putExtra("id", "香山线"));
		start.findViewById(R.id.start_tracking).performClick();
		Intent ride = shadowOf(start).getNextStartedActivity();
		assertEquals(ActivityMultiTracking.class.getName(), ride.getComponent().getClassName());
		assertEquals("1", ride.getStringExtra("ruteFunction"));
		assertEquals("北京天安门", ride.getStringExtra("startAddress"));
		assertEquals("北京香山", ride.getStringExtra("endAddress"));
	}
}
