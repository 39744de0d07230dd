package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.homepage.ActivityMedalTest;
import com.renrebex.locus.util.TrackUtil;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import server.YetuServer;

/**
 * A ride just saved by the recorder opens in the detail screen, which shows its summary and
 * uploads it: the map picture, the GPX file, then the summary (route type 82); the local row is
 * then marked uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackDetailTest {

	private static final String ROUTE = "1001201612141200";
	private Application app;
	private RecordingServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		server = new RecordingServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aSavedRideIsShownAndUploaded() throws Exception {
		TrackInfosThree track = new TrackInfosThree();
		track.s.setRoute_id(ROUTE);
		track.s.setRid_time("600");
		track.s.setEnd_time("1481716800");
		for (int i = 0; i < 4; i++) {
			track.addPntAndUpdateSummary(new TrackInfosThree.Pnt(ROUTE, 116.4, 39.9 + i * 0.01 / 111.2, 1481716200 + i, 50, 5f, 0, "0"));
		}
		DBHelperThree db = new DBHelperThree(app);
		db.insertSummary(track.s);
		TrackUtil.writeGPX(track.getPnts(), new FileOutputStream(TrackUtil.initGPXFile(ROUTE + ".gpx")));
		// The recorder that saved the ride leaves its database open for the detail screen.
		GaodeService.db = db;
		server.answer("route", "202", "{\"result\":\"1\",\"key\":\"" + ROUTE + "\"}");
		server.answer("route", "82", "{\"result\":\"1\",\"data\":{\"online_arr\":\"[]\"}}");

		Intent intent = new Intent(app, ActivityTrackDetail.class).putExtra("fromWhere", "save")
				.putExtra("route_id", ROUTE).putExtra("isMyRoute", true);
		ActivityTrackDetail detail = Robolectric.buildActivity(ActivityTrackDetail.class, intent).setup().get();
		ActivityTrackingVersionThreeTest.await(() -> !server.of("route", "82").isEmpty() && "1".equals(db.querySummaryByRouteID(ROUTE).getEnable()));

		assertEquals("0.03", ((TextView) detail.findViewById(R.id.tvTotalDistance)).getText().toString());
		assertEquals(2, server.of("route", "202").size());
		RecordingServer.Request upload = server.of("route", "82").get(0);
		assertEquals(ROUTE + ".gpx", upload.params.optString("route_file"));
		assertEquals(ROUTE, upload.params.optString("route_app_id"));
		assertEquals("1", db.querySummaryByRouteID(ROUTE).getEnable());
	}

	/** A 12 km ride kept here, opened as my track list opens it: its axis counts in sixths and back closes it. */
	@Test
	public void aKeptRideOpenedFromMyTracksShowsItsAxisAndClosesOnBack() throws Exception {
		String route = "1001201612141300";
		TrackInfosThree track = new TrackInfosThree();
		track.s.setRoute_id(route);
		for (int i = 0; i < 4; i++) {
			track.addPntAndUpdateSummary(new TrackInfosThree.Pnt(route, 116.4, 39.9 + i * 0.01 / 111.2, 1481716200 + i, 50, 5f, 0, "0"));
		}
		track.s.setRoute_distance("12000");
		new DBHelperThree(app).insertSummary(track.s);
		TrackUtil.writeGPX(track.getPnts(), new FileOutputStream(TrackUtil.initGPXFile(route + ".gpx")));

		Intent intent = new Intent(app, ActivityTrackDetail.class).putExtra("route_id", route).putExtra("isMyRoute", true);
		ActivityTrackDetail detail = Robolectric.buildActivity(ActivityTrackDetail.class, intent).setup().get();
		assertEquals("10.0", ((TextView) detail.findViewById(R.id.tvSSix)).getText().toString());
		assertEquals("12.0", ((TextView) detail.findViewById(R.id.tvSSeven)).getText().toString());
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void withTheServerStandInAFinishedOnlineRideIsSubmittedToItsEventAndWinsItsMedal() throws Exception {
		String base = YetuUrl.BASE_URL;
		YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
		try {
			// as the online page's 开始骑行 for the data's online event (108, entered by 1001) and the recorder,
			// when the ride reached the event's distance, leave the settings
			long now = System.currentTimeMillis() / 1000;
			TrackSettings.putString(app, TrackSettings.IS_ONLINE_TRACK, "yes");
			TrackSettings.putString(app, TrackSettings.EVENT_ID, "108");
			TrackSettings.putString(app, TrackSettings.ONLINE_EVENT_END_TIME, String.valueOf(now));
			TrackSettings.putString(app, TrackSettings.ONLINE_EVENT_RID_TIME, "600");
			TrackInfosThree track = new TrackInfosThree();
			track.s.setRoute_id(ROUTE);
			track.s.setRid_time("600");
			track.s.setEnd_time(String.valueOf(now));
			track.s.setOnline_track("1");
			for (int i = 0; i < 4; i++) {
				track.addPntAndUpdateSummary(new TrackInfosThree.Pnt(ROUTE, 116.4, 39.9 + i * 0.01 / 111.2, now - 600 + i, 50, 5f, 0, "0"));
			}
			DBHelperThree db = new DBHelperThree(app);
			db.insertSummary(track.s);
			TrackUtil.writeGPX(track.getPnts(), new FileOutputStream(TrackUtil.initGPXFile(ROUTE + ".gpx")));
			GaodeService.db = db;

			Intent saved = new Intent(app, ActivityTrackDetail.class).putExtra("fromWhere", "save")
					.putExtra("route_id", ROUTE).putExtra("isMyRoute", true);
			ActivityTrackDetail detail = Robolectric.buildActivity(ActivityTrackDetail.class, saved).setup().get();
			View submit = detail.findViewById(R.id.tvGo);
			ActivityTrackingVersionThreeTest.await(() -> submit.getVisibility() == View.VISIBLE);
			submit.performClick();
			ActivityTrackingVersionThreeTest.await(() -> detail.findViewById(R.id.llUpload).getVisibility() == View.GONE);

			// opened again from my tracks: the server's summary carries the medal the result won
			Intent mine = new Intent(app, ActivityTrackDetail.class).putExtra("route_id", ROUTE).putExtra("isMyRoute", true);
			ActivityTrackDetail again = Robolectric.buildActivity(ActivityTrackDetail.class, mine).setup().get();
			TextView medals = (TextView) again.findViewById(R.id.tvCompaleteCount);
			ActivityTrackingVersionThreeTest.await(() -> medals.getText().length() > 0);
			assertEquals("X1", medals.getText().toString());
			// its card's 完赛证书
			medals.performClick();
			String page = ActivityMedalTest.certificate(again);
			assertTrue(page, page.contains("<h1>线上百公里骑行挑战完赛勋章</h1>") && page.contains("赛事：线上百公里骑行挑战"));
		} finally {
			YetuServer.stop();
			YetuUrl.BASE_URL = base;
		}
	}

	/**
	 * A ride the server holds (山野's, opened from his track list) is drawn from its GPX file, and
	 * 分享 opens the share screen with the place where it ended; with no file it had no points, so 分享
	 * fitted the map to no bounds and threw.
	 */
	@Test
	public void withTheServerStandInAStoredRideIsDrawnAndShared() throws Exception {
		String base = YetuUrl.BASE_URL;
		YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
		try {
			Intent intent = new Intent(app, ActivityTrackList.class).putExtra("userId", "1002");
			ActivityTrackList list = Robolectric.buildActivity(ActivityTrackList.class, intent).setup().get();
			RecyclerView rows = (RecyclerView) list.findViewById(R.id.expandListView);
			ActivityTrackingVersionThreeTest.await(() -> rows.getAdapter().getItemCount() == 2);
			rows.measure(0, 0);
			rows.layout(0, 0, 480, 2000);
			rows.getChildAt(1).performClick();
			ActivityTrackDetail detail = Robolectric.buildActivity(ActivityTrackDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
			AMap map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
			ActivityTrackingVersionThreeTest.await(() -> map.getMapObjects().stream().anyMatch(o -> o instanceof Polyline));
			// 42 km in 5400 s
			assertEquals("28.0", ((TextView) detail.findViewById(R.id.tvAvgSpeed)).getText().toString());

			detail.findViewById(R.id.tvRightFirst).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// (a permission request goes first)
			Intent[] share = new Intent[1];
			ActivityTrackingVersionThreeTest.await(() -> {
				Intent next = shadowOf(detail).getNextStartedActivity();
				if (next != null && next.getComponent() != null && ActivityShareTrack.class.getName().equals(next.getComponent().getClassName())) {
					share[0] = next;
				}
				return share[0] != null;
			});
			// the share carries where the ride ended: the last point of its GPX file
			ShareTrackDataEntity ride = (ShareTrackDataEntity) share[0].getSerializableExtra("ShareTrackDataEntity");
			assertEquals(30.235, ride.getLat(), 1e-6);
			assertEquals(120.21206, ride.getLon(), 1e-6);
		} finally {
			YetuServer.stop();
			YetuUrl.BASE_URL = base;
		}
	}
}
