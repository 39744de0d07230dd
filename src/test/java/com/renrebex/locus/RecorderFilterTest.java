package com.renrebex.locus;

import static com.renrebex.locus.ActivityTrackingVersionThreeTest.await;
import static com.renrebex.locus.ActivityTrackingVersionThreeTest.fix;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The fixes the recorders keep: the AMap recorder drops a fix of 40 m/s or more, the Baidu recorder
 * one less accurate than 100 m, and both one west of longitude 73.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderFilterTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		AMapLocationClient.clearFeed();
		LocationClient.clearFeed();
	}

	@After
	public void tearDown() {
		AMapLocationClient.clearFeed();
		LocationClient.clearFeed();
	}

	@Test
	public void theAMapRecorderDropsTooFastAndFarWestFixes() throws Exception {
		Intent start = new Intent(app, GaodeService.class).putExtra(GaodeService.TRACK_MODE, 1);
		ServiceController<GaodeService> service = Robolectric.buildService(GaodeService.class, start).create();
		service.startCommand(0, 1);
		await(() -> GaodeService.getData() != null && GaodeService.getData().id > 0 && service.get().mlocationClient != null);
		AMapLocationClient.feed(fix(39.9000, 116.4000, 5f));
		await(() -> GaodeService.signal == GaodeService.ONE_FIX);

		AMapLocationClient.feed(fix(39.9001, 116.4000, 45f));
		await(() -> GaodeService.signal == GaodeService.ON_BAD);
		AMapLocationClient.feed(fix(39.9002, 116.4000, 5f));
		await(() -> GaodeService.signal == GaodeService.ON_GOOD);
		AMapLocationClient.feed(fix(39.9003, 70.0, 5f));
		await(() -> GaodeService.signal == GaodeService.ON_BAD);
		assertEquals(1, GaodeService.getData().getPntsSize());
		assertEquals(39.9002, GaodeService.getData().getLastPnt().getLat(), 1e-9);
		service.destroy();
	}

	private static BDLocation baiduFix(double lon, float radius) {
		BDLocation location = new BDLocation();
		location.setLatitude(39.9);
		location.setLongitude(lon);
		location.setRadius(radius);
		return location;
	}

	@Test
	public void theBaiduRecorderDropsInaccurateAndFarWestFixes() throws Exception {
		Intent start = new Intent(app, GPSListenerService.class).putExtra(GPSListenerService.TRACK_MODE, 1);
		ServiceController<GPSListenerService> service = Robolectric.buildService(GPSListenerService.class, start).create();
		service.startCommand(0, 1);
		await(() -> service.get().mLocationClient.isStarted());
		final long id = service.get().getData().getId();
		final DBHelper db = new DBHelper(app);

		LocationClient.feed(baiduFix(116.4, 10));
		await(() -> db.queryPnts(id).size() == 1);
		LocationClient.feed(baiduFix(116.5, 150));
		await(() -> GPSListenerService.signal == GPSListenerService.ON_BAD);
		LocationClient.feed(baiduFix(116.4, 10));
		await(() -> GPSListenerService.signal == GPSListenerService.ON_GOOD);
		LocationClient.feed(baiduFix(70.0, 10));
		await(() -> GPSListenerService.signal == GPSListenerService.ON_BAD);
		assertEquals(2, db.queryPnts(id).size());
		assertEquals(116.4, db.queryPnts(id).get(0).lon, 1e-9);
		service.destroy();
	}
}
