package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renrebex.appliction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Making a route book: the start and the end are picked on the map, and submit goes on to the
 * route's preview; coming back from it without an upload keeps the route being made.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRuteStoreCreateTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		LocationClient.clearFeed();
	}

	@After
	public void tearDown() {
		LocationClient.clearFeed();
	}

	private ActivityRuteStoreCreate open() {
		return Robolectric.buildActivity(ActivityRuteStoreCreate.class, new Intent(app, ActivityRuteStoreCreate.class)).setup().get();
	}

	/** Taps the field, then 地图选点 in its popup, and answers with the point the map screen gives back. */
	private void pickOnMap(ActivityRuteStoreCreate screen, int field, int requestCode, String address, String lng, String lat) {
		screen.findViewById(field).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnMapChoice).performClick();
		ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ActivityMarkStoreChoiceAddress.class.getName(), map.intent.getComponent().getClassName());
		Intent point = new Intent().putExtra("address", address).putExtra("lng", lng).putExtra("lat", lat)
				.putExtra("city", "杭州市").putExtra("shortAddress", address);
		shadowOf(screen).receiveResult(map.intent, requestCode, point);
	}

	@Test
	public void aRouteWithItsStartAndEndPickedIsSubmittedToItsPreviewAndKeptOnComingBack() {
		ActivityRuteStoreCreate screen = open();
		pickOnMap(screen, R.id.yetuBike_rute_create_startAddress, 20, "西湖", "120.15", "30.25");
		pickOnMap(screen, R.id.yetuBike_rute_create_endAddress, 30, "灵隐寺", "120.10", "30.24");

		screen.findViewById(R.id.yetuBike_rute_create_submitLayout).performClick();
		ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull("submit went no further", preview);
		assertEquals(ActivityRuteStorePre.class.getName(), preview.intent.getComponent().getClassName());
		assertEquals("120.15", preview.intent.getStringExtra("lngStart"));
		assertEquals("30.24", preview.intent.getStringExtra("latEnd"));

		// back from the preview without uploading
		shadowOf(screen).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);
		assertFalse("the route being made was closed", screen.isFinishing());
	}

	@Test
	public void aStartPickedByHandIsKeptWhenTheNextPositionComes() {
		ActivityRuteStoreCreate screen = open();
		pickOnMap(screen, R.id.yetuBike_rute_create_startAddress, 20, "西湖", "120.15", "30.25");

		feedPosition(116.40, 39.90, "北京市", "东城区", "长安街");

		assertEquals("西湖", ((TextView) screen.findViewById(R.id.yetuBike_rute_create_startAddressText)).getText().toString());
	}

	@Test
	public void theCurrentPositionChosenForTheEndShowsItsAddress() {
		ActivityRuteStoreCreate screen = open();
		feedPosition(116.40, 39.90, "北京市", "东城区", "长安街");

		// 终点 → 当前位置
		screen.findViewById(R.id.yetuBike_rute_create_endAddress).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnNowPosition).performClick();
		assertEquals("北京市东城区长安街", ((TextView) screen.findViewById(R.id.yetuBike_rute_create_endAddressText)).getText().toString());
	}

	@Test
	public void theCurrentPositionChosenForTheStartIsTheRoutesStart() {
		ActivityRuteStoreCreate screen = open();
		pickOnMap(screen, R.id.yetuBike_rute_create_startAddress, 20, "西湖", "120.15", "30.25");
		pickOnMap(screen, R.id.yetuBike_rute_create_endAddress, 30, "灵隐寺", "120.10", "30.24");
		feedPosition(120.20, 30.30, "杭州市", "上城区", "延安路");

		// 起点 → 当前位置, then submit
		screen.findViewById(R.id.yetuBike_rute_create_startAddress).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnNowPosition).performClick();
		screen.findViewById(R.id.yetuBike_rute_create_submitLayout).performClick();
		ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull("submit went no further", preview);
		assertEquals("杭州市上城区延安路", preview.intent.getStringExtra("startAddress"));
		assertEquals("120.2", preview.intent.getStringExtra("lngStart"));
		assertEquals("30.3", preview.intent.getStringExtra("latStart"));
	}

	/** The phone's position, as the location service hands it to the screen. */
	private static void feedPosition(double lng, double lat, String city, String district, String street) {
		BDLocation here = new BDLocation();
		here.setLongitude(lng);
		here.setLatitude(lat);
		here.setCity(city);
		here.setDistrict(district);
		here.setStreet(street);
		LocationClient.feed(here);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
