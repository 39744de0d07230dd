package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A ride with the old Baidu recorder, opened as the track chooser opens it. Fed positions
 * show as distance and speed; sliding to the end and confirming the save dialog stores the ride
 * in the history and ends the track.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingTest {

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

	@Test
	public void aFedRideShowsItsFiguresAndIsSavedToTheHistory() throws Exception {
		// The screen binds the recorder service it starts.
		ServiceController<GPSListenerService> service = Robolectric.buildService(GPSListenerService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, GPSListenerService.class), service.get().onBind(null));

		Intent intent = new Intent(app, ActivityTracking.class).putExtra("gooutfunction", "1")
				.putExtra("fromWhere", "initLocus").putExtra("ruteFunction", "1")
				.putExtra("startShortAddress", "起点").putExtra("endShortAddress", "终点")
				.putExtra("endCity", "北京").putExtra("startCity", "北京");
		ActivityTracking screen = Robolectric.buildActivity(ActivityTracking.class, intent).setup().get();
		final Intent[] started = new Intent[1];
		ActivityTrackingVersionThreeTest.await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(1, started[0].getIntExtra(GPSListenerService.TRACK_MODE, -1));
		service.get().onStartCommand(started[0], 0, 1);
		ActivityTrackingVersionThreeTest.await(() -> service.get().mLocationClient.isStarted());

		for (int i = 0; i < 5; i++) {
			LocationClient.feed(ActivityInitLocusTest.fix(39.9000 + i * 0.0001, 116.4000));
			final int fed = i;
			ActivityTrackingVersionThreeTest.await(() -> service.get().getData().p.size() == fed);
		}
		TextView distance = (TextView) screen.findViewById(R.id.tracking_distance);
		ActivityTrackingVersionThreeTest.await(() -> distance.getText().length() > 0
				&& Double.valueOf(distance.getText().toString()) > 30);
		double shown = Double.valueOf(distance.getText().toString());
		assertTrue("distance " + shown, shown > 30 && shown < 36);
		assertEquals("5.0", ((TextView) screen.findViewById(R.id.tracking_speed)).getText().toString());

		SeekBar slider = (SeekBar) screen.findViewById(R.id.tracking_seekbar);
		slider.setProgress(80);
		screen.onStopTrackingTouch(slider);
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.tracking_save_name_edit)).setText("晚归");
		save.findViewById(R.id.tracking_save_name_button).performClick();
		save.findViewById(R.id.tracking_save_confirm).performClick();
		ActivityTrackingVersionThreeTest.await(() -> screen.isFinishing());

		List<RuteHistory> rides = MyDatabase.getRuteHistoryDao().queryForEq("title", "晚归");
		assertEquals(1, rides.size());
		assertEquals(shown, rides.get(0).getRoute_distance(), 0.01);
		service.destroy();
	}
}
