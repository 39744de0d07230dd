package com.renrebex.multitrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group search: the popup's two choices open the position friends and the group search. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMultiStartSearchGroupTest {

	@Test
	public void thePopupsChoicesOpenTheirScreens() {
		ActivityMultiStartSearchGroup screen = Robolectric.buildActivity(ActivityMultiStartSearchGroup.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMultiStartSearchGroup.class)).setup().get();
		screen.findViewById(R.id.add_friends).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

		popup.getContentView().findViewById(R.id.double_organ_position).performClick();
		Intent friends = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityAddFriendsToPosition.class.getName(), friends.getComponent().getClassName());
		assertEquals("position", friends.getStringExtra("fromWhere"));
		popup.getContentView().findViewById(R.id.double_organ_tracking).performClick();
		assertEquals(ActitvityMultiGroupSearch.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
