package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.ILocationManager;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

import server.YetuServer;

/** The track chooser, opened as the main screen's sport tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackSelectTest {

	private RecordingServer server;

	@Before
	public void setUp() throws Exception {
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		server = new RecordingServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aRunningEventTurnsToTheEventsPageAndTheRidingPageShowsTheTotal() throws Exception {
		server.answer("route", "9", "{\"result\":\"1\",\"data\":{\"distance\":\"12345\",\"event_image_url\":\"http://127.0.0.1/e.png\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTrackSelect.class).putExtra("selectIndex", "0");
		ActivityTrackSelect activity = Robolectric.buildActivity(ActivityTrackSelect.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage);
		TextView total = (TextView) activity.findViewById(R.id.tvTotalDistance);
		ActivityTrackingVersionThreeTest.await(() -> pager.getCurrentItem() == 1 && total.getText().length() > 0);
		assertEquals("1001", server.of("route", "9").get(0).params.optString("user_id"));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("12.3", total.getText().toString());
	}

	@Test
	public void theOnlineEventsPageShowsItsEventWithoutTheEmptyNoticeOrTheLoadFailure() throws Exception {
		server.answer("route", "10", "{\"result\":\"1\",\"data\":[{\"event_id\":\"7\",\"status\":\"1\",\"group_name\":\"百公里组\","
				+ "\"group_distance_list\":[\"100\"],\"event_begin_time\":\"0\",\"apply_end_time\":\"0\",\"event_image_url\":\"\"}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTrackSelect.class).putExtra("selectIndex", "1");
		ActivityTrackSelect activity = Robolectric.buildActivity(ActivityTrackSelect.class, intent).setup().get();
		TextView stage = (TextView) activity.findViewById(R.id.tvStageName);
		ActivityTrackingVersionThreeTest.await(() -> "百公里组".equals(stage.getText().toString()));
		assertEquals("100.0KM", ((TextView) activity.findViewById(R.id.tvStageDistance)).getText().toString());
		assertFalse("暂无可报名的线上赛 beside a listed event", activity.findViewById(R.id.tvNothingNotice).isShown());
		assertFalse("加载失败 beside a listed event", activity.findViewById(R.id.tvReloading).isShown());
	}

	@Test
	public void withTheServerStandInTheOnlinePageListsTheEnteredOnlineEventWhoseCardOpensItsPage() throws Exception {
		String base = YetuUrl.BASE_URL;
		String api = YetuServer.start(0, YetuServer.DEFAULT_DATA);
		YetuUrl.BASE_URL = api;
		try {
			// 1001 entered the data's online event
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTrackSelect.class).putExtra("selectIndex", "1");
			ActivityTrackSelect activity = Robolectric.buildActivity(ActivityTrackSelect.class, intent).setup().get();
			TextView stage = (TextView) activity.findViewById(R.id.tvStageName);
			ActivityTrackingVersionThreeTest.await(() -> stage.getText().length() > 0);
			assertEquals("线上百公里组", stage.getText().toString());
			assertEquals("100.0KM", ((TextView) activity.findViewById(R.id.tvStageDistance)).getText().toString());
			assertFalse(activity.findViewById(R.id.tvNothingNotice).isShown());

			ViewPager cards = (ViewPager) activity.findViewById(R.id.viewpager);
			long t = SystemClock.uptimeMillis();
			cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(ActivityOnlineEventWeb.class.getName(), page.getComponent().getClassName());
			assertEquals("线上百公里骑行挑战", page.getStringExtra("eventTitle"));
			assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(api.replace("/m/api/", "/h5/online/")));
		} finally {
			YetuServer.stop();
			YetuUrl.BASE_URL = base;
		}
	}

	/** The shown view under view whose text is text, or null. */
	private static View withText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void withTheServerStandInTheOnlinePageOffersAnOpenOnlineEventNotEnteredWhose去报名OpensItsPageToApply() throws Exception {
		String base = YetuUrl.BASE_URL;
		String api = YetuServer.start(0, YetuServer.DEFAULT_DATA);
		YetuUrl.BASE_URL = api;
		try {
			// 13700137000 has not entered the data's online event, whose registration is open
			YetuApplication.getCurrentUserAccount().setUseId("1003");
			// the phone's GPS is on: Settings.Secure asks the location service, which Robolectric answers off
			ILocationManager location = ILocationManager.Stub.asInterface(ServiceManager.getService(Context.LOCATION_SERVICE));
			ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (ILocationManager) Proxy.newProxyInstance(
					ILocationManager.class.getClassLoader(), new Class<?>[]{ILocationManager.class}, (proxy, method, args) ->
							"isProviderEnabledForUser".equals(method.getName()) ? (Object) true : method.invoke(location, args)));
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.tabSport).performClick();
			ActivityTrackSelect chooser = Robolectric.buildActivity(ActivityTrackSelect.class, shadowOf(main).getNextStartedActivity()).setup().get();
			withText(chooser.findViewById(R.id.tabs), "线上").performClick();
			TextView stage = (TextView) chooser.findViewById(R.id.tvStageName);
			ActivityTrackingVersionThreeTest.await(() -> stage.getText().length() > 0 || chooser.findViewById(R.id.tvNothingNotice).isShown());
			assertFalse("暂无可报名的线上赛 while event 108 takes entries", chooser.findViewById(R.id.tvNothingNotice).isShown());
			assertEquals("可报名", stage.getText().toString());
			assertEquals("100.0KM", ((TextView) chooser.findViewById(R.id.tvStageDistance)).getText().toString());

			TextView go = (TextView) chooser.findViewById(R.id.tvGo);
			assertEquals("去报名", go.getText().toString());
			// the first tap offers the phone's settings first; 取消, then 去报名 again
			go.performClick();
			((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
			go.performClick();
			Intent page = shadowOf(chooser).getNextStartedActivity();
			assertEquals(ActivityOnlineEventWeb.class.getName(), page.getComponent().getClassName());
			assertEquals("apply", page.getStringExtra("fromWhere"));
			assertEquals(api.replace("/m/api/", "/h5/online/108"), page.getStringExtra("url"));
		} finally {
			YetuServer.stop();
			YetuUrl.BASE_URL = base;
		}
	}
}
