package com.renrebex.multitrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renrebex.applications.YetuApplication;
import com.renrebex.locus.ActivityTrackingVersionThreeTest;
import com.renrebex.message.PushService;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A group ride, opened from a group's member screen. The ride's recorder reports each fed
 * position of mine to the group on the server (once the position is given an address).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMultiTrackingTest {

	private Application app;
	private RecordingServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		LocationClient.clearFeed();
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		server = new RecordingServer();
	}

	@After
	public void tearDown() {
		server.stop();
		LocationClient.clearFeed();
	}

	@Test
	public void myPositionIsSentToTheGroup() throws Exception {
		ServiceController<GPSMultiListenerService> service = Robolectric.buildService(GPSMultiListenerService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GPSMultiListenerService.class),
				new ComponentName(app, GPSMultiListenerService.class), service.get().onBind(null));
		// The group's push connection is bound too (not started here: no push server).
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PushService.class),
				new ComponentName(app, PushService.class), Robolectric.buildService(PushService.class).get().onBind(null));
		Intent intent = new Intent(app, ActivityMultiTracking.class)
				.putExtra("fromWhere", "positionMumber").putExtra("groupId", "31");
		Robolectric.buildActivity(ActivityMultiTracking.class, intent).setup().get();
		// the screen starts the recorder once its AsyncTask has read the last ride's state
		Intent[] started = new Intent[1];
		ActivityTrackingVersionThreeTest.await(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				if (GPSMultiListenerService.class.getName().equals(i.getComponent().getClassName())) {
					started[0] = i;
				}
			}
			return started[0] != null;
		});
		service.get().onStartCommand(started[0], 0, 1);
		ActivityTrackingVersionThreeTest.await(() -> service.get().mLocationClient.isStarted());

		BDLocation fix = new BDLocation();
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setRadius(10);
		LocationClient.feed(fix);
		ActivityTrackingVersionThreeTest.await(() -> !server.of("group", "207").isEmpty());
		RecordingServer.Request report = server.of("group", "207").get(0);
		assertEquals("31", report.params.optString("group_id"));
		assertEquals("1001", report.params.optString("user_id"));
		assertEquals(39.9, report.params.optDouble("lat"), 1e-9);
		assertEquals(116.4, report.params.optDouble("lng"), 1e-9);
		service.destroy();
	}
}
