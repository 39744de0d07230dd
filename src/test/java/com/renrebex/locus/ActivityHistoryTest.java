package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;
import com.renrebex.message.RecordingServer;
import com.renrebex.widge.ScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The local ride history, opened from the track home. It sums the stored rides, lists them
 * all, and its tabs switch to the rides of one kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {

	private static void ride(String title, int type, double km, int millis) throws Exception {
		ride(title, "" + type, type, km, millis);
	}

	private static void ride(String title, String id, int type, double km, int millis) throws Exception {
		RuteHistory ride = new RuteHistory();
		ride.setTitle(title);
		ride.setRoute_id(id);
		ride.setMovement_type(type);
		ride.setRoute_distance(km);
		ride.setRoute_time(millis);
		ride.setRoute_image_url("");
		MyDatabase.getRuteHistoryDao().create(ride);
	}

	/** The list of the page the pager shows. */
	private static ListView shown(ScrollViewPager pager) throws Exception {
		Fragment page = ((MyPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		ActivityTrackingVersionThreeTest.await(() -> page.getView() != null);
		return (ListView) page.getView().findViewById(R.id.lvTravel);
	}

	@Test
	public void theStoredRidesAreSummedListedAndTheTabsPickAKind() throws Exception {
		// The database stays open across tests: only this test's rides are stored.
		MyDatabase.getRuteHistoryDao().delete(MyDatabase.getRuteHistoryDao().queryForAll());
		ride("晨骑", 0, 12.5, 3600000);
		ride("徒步", 1, 3.25, 1800000);
		ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityHistory.class)).setup().get();

		assertEquals("15.75KM", ((TextView) history.findViewById(R.id.distance_tv)).getText().toString());
		assertEquals("01:30:00", ((TextView) history.findViewById(R.id.duration_tv)).getText().toString());
		ScrollViewPager pager = (ScrollViewPager) history.findViewById(R.id.viewpager);
		assertEquals(2, shown(pager).getAdapter().getCount());

		history.findViewById(R.id.tab_bottom_riding_btn).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(history.findViewById(R.id.tab_bottom_riding_btn).isSelected());
		ListView riding = shown(pager);
		assertEquals(1, riding.getAdapter().getCount());
		TextView title = (TextView) riding.getAdapter().getView(0, null, riding)
				.findViewById(R.id.fragment_rutehistory_tv_generatetime);
		assertEquals("晨骑", title.getText().toString());
		history.findViewById(R.id.tab_bottom_foot_btn).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(1, shown(pager).getAdapter().getCount());
	}

	/** A ride uploaded from its detail, named in the upload dialog, sends its distance as shown. */
	@Test
	public void aRideUploadedFromItsDetailSendsItsDistanceAsShown() throws Exception {
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		RecordingServer server = new RecordingServer();
		try {
			RuteHistory ride = new RuteHistory();
			ride.setRoute_id("7");
			ride.setRoute_distance(12.5);
			ride.setRoute_image_url(File.createTempFile("ride", ".png").getPath());
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoryDetail.class).putExtra("rHistory", (Parcelable) ride);
			ActivityHistoryDetail detail = Robolectric.buildActivity(ActivityHistoryDetail.class, intent).setup().get();
			TextView distance = (TextView) detail.findViewById(R.id.shortway);
			ActivityTrackingVersionThreeTest.await(() -> "12.5".equals(distance.getText().toString()));
			detail.findViewById(R.id.remark_edit_iv).performClick();
			Dialog name = ShadowDialog.getLatestDialog();
			((EditText) name.findViewById(R.id.route_name_edit)).setText("环湖");
			name.findViewById(R.id.top_send).performClick();
			assertEquals("12.5", server.await("route", "2").params.optString("route_distance"));
		} finally {
			server.stop();
		}
	}

	/** A walk's upload button sends that walk, though the rows after it were drawn later. */
	@Test
	public void theUploadButtonOfARowSendsThatRide() throws Exception {
		MyDatabase.getRuteHistoryDao().delete(MyDatabase.getRuteHistoryDao().queryForAll());
		ride("早徒步", "11", 1, 3.25, 1800000);
		ride("晚徒步", "12", 1, 4.5, 2400000);
		RecordingServer server = new RecordingServer();
		try {
			ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class,
					new Intent(RuntimeEnvironment.getApplication(), ActivityHistory.class)).setup().get();
			ScrollViewPager pager = (ScrollViewPager) history.findViewById(R.id.viewpager);
			history.findViewById(R.id.tab_bottom_foot_btn).performClick();
			ListView foot = shown(pager);
			android.view.View first = foot.getAdapter().getView(0, null, foot);
			foot.getAdapter().getView(1, null, foot);

			first.findViewById(R.id.tv_rutehissorylist_update).performClick();
			assertEquals(AdapterRuteHistoryFoot.RuteHistoryList.get(0).getRoute_id(),
					server.await("route", "2").params.optString("route_appli_id"));
		} finally {
			server.stop();
		}
	}

	/** A ride uploaded from the list of all rides sends its highest altitude as the highest. */
	@Test
	public void aRideUploadedFromTheListSendsItsHighestAltitude() throws Exception {
		MyDatabase.getRuteHistoryDao().delete(MyDatabase.getRuteHistoryDao().queryForAll());
		RuteHistory ride = new RuteHistory();
		ride.setTitle("爬坡");
		ride.setRoute_id("21");
		ride.setRoute_distance(8.0);
		ride.setRoute_image_url("");
		ride.setAverage_altude(120F);
		ride.setHighest_altude(480F);
		MyDatabase.getRuteHistoryDao().create(ride);
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		RecordingServer server = new RecordingServer();
		try {
			ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class,
					new Intent(RuntimeEnvironment.getApplication(), ActivityHistory.class)).setup().get();
			ListView all = shown((ScrollViewPager) history.findViewById(R.id.viewpager));
			all.getAdapter().getView(0, null, all).findViewById(R.id.tv_rutehissorylist_update).performClick();
			assertEquals("480.0", server.await("route", "2").params.optString("highest_altude"));
		} finally {
			server.stop();
		}
	}
}
