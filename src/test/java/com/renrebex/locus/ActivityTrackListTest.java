package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.YetuServer;

/**
 * My track list, opened as the mine tab opens it. The server's tracks and a ride saved here
 * but not uploaded are listed in one month with their totals; a row opens the track's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackListTest {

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
	public void theServersTracksAndAnUnuploadedRideAreListedAndOpen() throws Exception {
		TrackInfosThree.Summary local = new TrackInfosThree.Summary();
		local.setRoute_id("1001-local");
		local.setStart_time("1481803200");
		local.setRoute_distance("10000");
		local.setRid_time("1800");
		new DBHelperThree(app).insertSummary(local);
		server.answer("route", "201", "{\"result\":\"1\",\"data\":{\"total\":\"20000\",\"count\":\"1\",\"totalTime\":\"3600\","
				+ "\"result\":[{\"date\":\"1481716800\",\"data\":[{\"route_app_id\":\"1001-server\",\"start_time\":\"1481716800\","
				+ "\"route_distance\":\"20000\",\"rid_time\":\"3600\",\"ave_speed\":\"5.5\"}]}]}}");

		Intent intent = new Intent(app, ActivityTrackList.class).putExtra("userId", "1001");
		ActivityTrackList activity = Robolectric.buildActivity(ActivityTrackList.class, intent).setup().get();
		TextView times = (TextView) activity.findViewById(R.id.tvTrackTimes);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.expandListView);
		ActivityTrackingVersionThreeTest.await(() -> "2".equals(times.getText().toString()) && list.getAdapter().getItemCount() == 3);

		assertEquals("1001", server.of("route", "201").get(0).params.optString("target_id"));
		assertEquals("30", ((TextView) activity.findViewById(R.id.tvTrackAvGSpeed)).getText().toString());
		// The month, then its rides, newest first: the local one.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		list.getChildAt(1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityTrackDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001-local", detail.getStringExtra("route_id"));
		assertEquals(true, detail.getBooleanExtra("isMyRoute", false));
	}

	@Test
	public void withTheServerStandInAMonthsHeaderSaysTheSumOfItsRides() throws Exception {
		String base = YetuUrl.BASE_URL;
		YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
		YetuApplication.getCurrentUserAccount().setUseId("1002");
		try {
			// 1002's one ride of the data: 42 km
			Intent intent = new Intent(app, ActivityTrackList.class).putExtra("userId", "1002");
			ActivityTrackList activity = Robolectric.buildActivity(ActivityTrackList.class, intent).setup().get();
			TextView times = (TextView) activity.findViewById(R.id.tvTrackTimes);
			RecyclerView list = (RecyclerView) activity.findViewById(R.id.expandListView);
			ActivityTrackingVersionThreeTest.await(() -> "1".equals(times.getText().toString()) && list.getAdapter().getItemCount() == 2);
			list.measure(0, 0);
			list.layout(0, 0, 480, 2000);
			assertEquals("42.00公里", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_distance)).getText().toString());
		} finally {
			YetuServer.stop();
			YetuUrl.BASE_URL = base;
		}
	}
}
