package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Making a mark: its address is chosen on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMarkStoreCreateOneTest {

	@Test
	public void theAddressRowOpensTheMapAndShowsThePlaceChosen() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityMarkStoreCreateOne screen = Robolectric.buildActivity(ActivityMarkStoreCreateOne.class,
				new Intent(app, ActivityMarkStoreCreateOne.class)).setup().get();

		screen.findViewById(R.id.rlAddress).performClick();
		ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull("the address row opened nothing", map);
		assertEquals(ActivityMarkStoreChoiceAddress.class.getName(), map.intent.getComponent().getClassName());
		Intent place = new Intent().putExtra("address", "西湖").putExtra("lng", "120.15").putExtra("lat", "30.25");
		shadowOf(screen).receiveResult(map.intent, 10, place);

		assertEquals("西湖", ((TextView) screen.findViewById(R.id.tvAddress)).getText().toString());
	}
}
