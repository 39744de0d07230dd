package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * A ride with the old Baidu recorder. The chooser hands its choices to ActivityTracking;
 * the recorder service that screen starts for a new ride stores fed positions in yetu.db
 * (ActivityTrackingTest opens the screen itself).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityInitLocusTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		LocationClient.clearFeed();
	}

	@After
	public void tearDown() {
		LocationClient.clearFeed();
	}

	/** A fix as the location SDK hands it over: 10 m accurate, at 18 km/h. */
	static BDLocation fix(double lat, double lon) {
		BDLocation location = new BDLocation();
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setRadius(10);
		location.setSpeed(18);
		return location;
	}

	@Test
	public void theChoicesGoToTheRecorderAndFedPositionsAreStored() throws Exception {
		// The track home opens the chooser without extras.
		ActivityInitLocus chooser = Robolectric.buildActivity(ActivityInitLocus.class,
				new Intent(app, ActivityInitLocus.class)).setup().get();
		chooser.findViewById(R.id.goout_second_option).performClick();
		chooser.findViewById(R.id.route_start).performClick();
		Intent tracking = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ActivityTracking.class.getName(), tracking.getComponent().getClassName());
		assertEquals("initLocus", tracking.getStringExtra("fromWhere"));
		assertEquals("1", tracking.getStringExtra("gooutfunction"));
		assertEquals("0", tracking.getStringExtra("ruteFunction"));

		// A new ride: the screen stores TRACK_MODE 1 and starts the service with it.
		Intent start = new Intent(app, GPSListenerService.class)
				.putExtra(GPSListenerService.TRACK_MODE, 1).putExtra(GPSListenerService.START_TRACKING, true);
		ServiceController<GPSListenerService> service = Robolectric.buildService(GPSListenerService.class, start).create();
		final List<Integer> signals = new ArrayList<Integer>();
		service.get().setMessenger(new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				signals.add(msg.what);
			}
		}));
		service.startCommand(0, 1);
		ActivityTrackingVersionThreeTest.await(() -> service.get().mLocationClient.isStarted());
		final long id = service.get().getData().getId();
		assertTrue(id > 0);

		final DBHelper db = new DBHelper(app);
		for (int i = 0; i < 4; i++) {
			LocationClient.feed(fix(39.9000 + i * 0.0001, 116.4000));
			final int fed = i + 1;
			ActivityTrackingVersionThreeTest.await(() -> db.queryPnts(id).size() == fed);
		}
		double distance = Double.valueOf(db.querySummary(id).strDistance);
		assertTrue("distance " + distance, distance > 30 && distance < 36);
		assertTrue(signals.contains(GPSListenerService.ON_GOOD));
		service.destroy();
	}
}
