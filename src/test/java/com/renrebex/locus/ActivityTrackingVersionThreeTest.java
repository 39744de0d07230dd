package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EntityTrackData;
import com.renrebex.locus.util.TrackUtil;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * A ride recorded with the AMap recorder. The screen starts GaodeService through
 * WLWakefulReceiver; positions fed to the location stand-in become points and distance in
 * yetutrack.db; finishing writes the GPX file and opens the saved track.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingVersionThreeTest {

	private Application app;
	private RecordingServer server;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		AMapLocationClient.clearFeed();
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		AppSettings.getInstance().putString(app, "wildto_id", "1001");
		TrackSettings.putInt(app, TrackSettings.TRACKING_STATE, TrackSettings.NO);
	}

	@After
	public void tearDown() {
		AMapLocationClient.clearFeed();
		if (server != null) {
			server.stop();
		}
	}

	static AMapLocation fix(double lat, double lon, float speed) {
		AMapLocation location = new AMapLocation("gps");
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(10);
		location.setSpeed(speed);
		location.setAltitude(50);
		return location;
	}

	/**
	 * Runs the main looper until the condition holds. The services' database work runs on AsyncTask
	 * threads: the condition is checked only once the tasks queued so far are done and what they
	 * posted has run, so what an earlier fix left (a static signal, a point) cannot meet it early.
	 */
	public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (System.currentTimeMillis() < end) {
			boolean quiet;
			do {
				main.idle();
				CountDownLatch done = new CountDownLatch(1);
				AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
				quiet = true;
				while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
					quiet &= main.isIdle();
					main.idle();
				}
			} while (!(quiet && main.isIdle()) && System.currentTimeMillis() < end);
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("condition not reached in 20 s");
	}

	@Test
	public void aRideFedWithPositionsIsStoredAndOpensAsASavedTrack() throws Exception {
		// An online event's "start" opens the recorder this way.
		Intent start = new Intent(app, ActivityTrackingVersionThree.class).putExtra("start", "start");
		ActivityController<ActivityTrackingVersionThree> controller =
				Robolectric.buildActivity(ActivityTrackingVersionThree.class, start).setup();
		assertEquals(TrackSettings.YES, TrackSettings.getInt(app, TrackSettings.TRACKING_STATE, 0));

		// The screen asks WLWakefulReceiver for a new ride; the receiver starts GaodeService.
		Intent broadcast = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.getComponent() != null && WLWakefulReceiver.class.getName().equals(sent.getComponent().getClassName())) {
				broadcast = sent;
			}
		}
		assertNotNull(broadcast);
		assertEquals(1, broadcast.getIntExtra(GaodeService.TRACK_MODE, -1));
		// delivered as Android delivers it (calling the receiver by hand as well left a second new-ride start queued)
		ServiceController<GaodeService> service = recorder(1);

		// The first fix only places the start; the next four are points about 11 m apart.
		AMapLocationClient.feed(fix(39.9000, 116.4000, 5f));
		await(() -> GaodeService.signal == GaodeService.ONE_FIX);
		for (int i = 1; i < 5; i++) {
			AMapLocationClient.feed(fix(39.9000 + i * 0.0001, 116.4000, 5f));
			final int fed = i;
			await(() -> GaodeService.getData().getPntsSize() == fed);
		}
		final DBHelperThree db = new DBHelperThree(app);
		final long id = db.getLastTrackPrimaryId();
		await(() -> db.queryPnts(id).size() == 4);
		double distance = Double.valueOf(db.querySummary(id).getRoute_distance());
		assertTrue("distance " + distance, distance > 30 && distance < 36);

		controller.get().findViewById(com.renrebex.appliction.R.id.tvComplete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityTrackDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("save", detail.getStringExtra("fromWhere"));
		String routeId = detail.getStringExtra("route_id");
		assertEquals(db.querySummary(id).getRoute_id(), routeId);
		File gpx = TrackUtil.initGPXFile(routeId + ".gpx");
		List<TrackInfosThree.Pnt> points = TrackUtil.readGPX(new FileInputStream(gpx));
		assertEquals(4, points.size());
		assertEquals(TrackSettings.NO, TrackSettings.getInt(app, TrackSettings.TRACKING_STATE, 1));
		service.destroy();
	}

	/** Keeps the last ride data the recorder posts. */
	public static class RideData {
		volatile EntityTrackData last;

		@org.greenrobot.eventbus.Subscribe
		public void on(EntityTrackData data) {
			last = data;
		}
	}

	/** A kilometre ridden in six minutes is told as 10 km/h. */
	@Test
	public void theLastKilometresSpeedIsInKilometresAnHour() throws Exception {
		Intent start = new Intent(app, ActivityTrackingVersionThree.class).putExtra("start", "start");
		ActivityController<ActivityTrackingVersionThree> controller =
				Robolectric.buildActivity(ActivityTrackingVersionThree.class, start).setup();
		ServiceController<GaodeService> service = recorder(1);
		// the ride began six minutes ago; the screen's next tick gives the recorder that riding time
		TrackSettings.putLong(app, TrackSettings.FIRST_TRACKING_TIME, System.currentTimeMillis() - 360000);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		RideData rideData = new RideData();
		EventBus.getDefault().register(rideData);
		try {
			AMapLocationClient.feed(fix(39.9000, 116.4000, 5f));
			await(() -> GaodeService.signal == GaodeService.ONE_FIX);
			// points about 44 m apart, until the ride passes its first kilometre
			for (int i = 1; i < 26; i++) {
				AMapLocationClient.feed(fix(39.9000 + i * 0.0004, 116.4000, 5f));
				final int fed = i;
				await(() -> GaodeService.getData().getPntsSize() == fed);
			}
			double distance = Double.valueOf(GaodeService.getData().s.getRoute_distance());
			assertTrue("distance " + distance, distance > 1000 && distance < 1100);
			double speed = Double.valueOf(rideData.last.getLastKmAvgSpeed());
			assertEquals(10, speed, 0.1);
		} finally {
			EventBus.getDefault().unregister(rideData);
			service.destroy();
			controller.pause().stop().destroy();
		}
	}

	/** Runs GaodeService with the last start the screen asked WLWakefulReceiver for. */
	private ServiceController<GaodeService> recorder(int mode) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = null;
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			started = next;
		}
		assertEquals(mode, started.getIntExtra(GaodeService.TRACK_MODE, -1));
		ServiceController<GaodeService> service = Robolectric.buildService(GaodeService.class, started).create();
		service.startCommand(0, 1);
		await(() -> GaodeService.getData() != null && GaodeService.getData().id > 0 && service.get().mlocationClient != null);
		return service;
	}

	@Test
	public void aFreeRidePausedAndGoneOnWithIsUploadedWholeAndPublishedNotSubmittedToAnEvent() throws Exception {
		server = new RecordingServer();
		server.answer("route", "82", "{\"result\":\"1\",\"data\":{\"online_arr\":\"[]\"}}");
		// an online ride before left the settings as its 开始骑行 and its reaching the distance wrote them
		TrackSettings.putString(app, TrackSettings.IS_ONLINE_TRACK, "yes");
		TrackSettings.putString(app, TrackSettings.EVENT_ID, "108");
		TrackSettings.putString(app, TrackSettings.ONLINE_EVENT_END_TIME, "" + System.currentTimeMillis() / 1000);
		// 我的路迹's 去骑行 opens the recorder
		ActivityTrackingVersionThree screen = Robolectric.buildActivity(ActivityTrackingVersionThree.class).setup().get();
		screen.findViewById(com.renrebex.appliction.R.id.tvGo).performClick();
		// the ride began ten minutes ago (the clock here does not run)
		TrackSettings.putLong(app, TrackSettings.FIRST_TRACKING_TIME, System.currentTimeMillis() - 600000);
		ServiceController<GaodeService> service = recorder(1);
		AMapLocationClient.feed(fix(39.9000, 116.4000, 5f));
		await(() -> GaodeService.signal == GaodeService.ONE_FIX);
		for (int i = 1; i < 5; i++) {
			AMapLocationClient.feed(fix(39.9000 + i * 0.0001, 116.4000, 5f));
			final int fed = i;
			await(() -> GaodeService.getData().getPntsSize() == fed);
		}

		screen.findViewById(com.renrebex.appliction.R.id.tvGoPause).performClick();
		service.destroy();
		screen.findViewById(com.renrebex.appliction.R.id.tvGoPause).performClick();
		service = recorder(2);
		for (int i = 5; i < 9; i++) {
			AMapLocationClient.feed(fix(39.9000 + i * 0.0001, 116.4000, 5f));
			final double lat = 39.9000 + i * 0.0001;
			await(() -> GaodeService.getData().getLastPnt().getLat() == lat);
		}

		screen.findViewById(com.renrebex.appliction.R.id.tvComplete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		service.destroy();
		Intent detail = shadowOf(app).getNextStartedActivity();
		String routeId = detail.getStringExtra("route_id");
		server.answer("route", "202", "{\"result\":\"1\",\"key\":\"" + routeId + "\"}");
		ActivityTrackDetail saved = Robolectric.buildActivity(ActivityTrackDetail.class, detail).setup().get();

		JSONObject upload = server.await("route", "82").params;
		double distance = upload.getDouble("route_distance");
		assertTrue("the whole ride's distance " + distance, distance > 70 && distance < 90);
		assertTrue(upload.getLong("rid_time") >= 600);
		assertEquals(distance / upload.getLong("rid_time"), upload.getDouble("ave_speed"), 1e-9);
		assertTrue("no online event on a free ride's upload " + upload, !upload.has("event_id") && !upload.has("finish_time"));
		List<TrackInfosThree.Pnt> points = TrackUtil.readGPX(new FileInputStream(TrackUtil.initGPXFile(routeId + ".gpx")));
		assertEquals(39.9001, points.get(0).getLat(), 1e-9);
		assertEquals(39.9008, points.get(points.size() - 1).getLat(), 1e-9);

		assertEquals("0", new DBHelperThree(app).querySummaryByRouteID(routeId).getOnline_track());
		android.view.View publish = saved.findViewById(com.renrebex.appliction.R.id.tvGo);
		await(() -> publish.isShown());
		publish.performClick();
		assertEquals(com.renrebex.event.ActivityReportEventNewsNew.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.of("route", "122").isEmpty());
	}

	/**
	 * An online ride of 1 km: its finish is the time the kilometre was reached, kept while the rider
	 * rides on, also after leaving the recorder and coming back to it.
	 */
	@Test
	public void anOnlineRidesFinishIsSavedWhenItsDistanceIsReached() throws Exception {
		TrackSettings.putString(app, TrackSettings.IS_ONLINE_TRACK, "yes");
		TrackSettings.putString(app, TrackSettings.ONLINE_TRACK_DISTANCE, "1");
		TrackSettings.putString(app, TrackSettings.EVENT_END_TIME, "" + (System.currentTimeMillis() / 1000 + 86400));
		TrackSettings.putString(app, TrackSettings.ONLINE_EVENT_END_TIME, "0");
		TrackSettings.putString(app, TrackSettings.ONLINE_EVENT_RID_TIME, "0");
		ActivityController<ActivityTrackingVersionThree> screen =
				Robolectric.buildActivity(ActivityTrackingVersionThree.class).setup();
		EntityTrackData reached = new EntityTrackData();
		reached.setDistance("1000");
		reached.setRidTime(300L);
		EventBus.getDefault().post(reached);
		assertEquals("300", TrackSettings.getString(app, TrackSettings.ONLINE_EVENT_RID_TIME));

		screen.pause().stop().destroy();
		Robolectric.buildActivity(ActivityTrackingVersionThree.class).setup();
		EntityTrackData further = new EntityTrackData();
		further.setDistance("2000");
		further.setRidTime(600L);
		EventBus.getDefault().post(further);
		assertEquals("300", TrackSettings.getString(app, TrackSettings.ONLINE_EVENT_RID_TIME));
	}
}
