package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The route book and mark screen, opened as the track home opens it: its route page
 * and its mark page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMarkStoreMainTest {

	private Application app;
	private RecordingServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		YetuApplication.getCurrentUserAccount().setUseId("1001");
		server = new RecordingServer();
		// Both pages load at once; each answers with nothing unless a test gives it a list.
		server.answer("route", "4", "{\"result\":\"1\",\"data\":[]}");
		server.answer("mark", "4", "{\"result\":\"1\",\"data\":[]}");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ActivityMarkStoreMain open() {
		return Robolectric.buildActivity(ActivityMarkStoreMain.class, new Intent(app, ActivityMarkStoreMain.class)).setup().get();
	}

	/** My route books are listed and one opens its detail, to be downloaded. */
	@Test
	public void myRouteBooksAreListedAndOneOpensItsDetail() throws Exception {
		server.answer("route", "4", "{\"result\":\"1\",\"data\":[{\"route_id\":\"77\",\"title\":\"环湖\","
				+ "\"route_start_address\":\"北门\",\"route_end_address\":\"南门\",\"route_distance\":12000}]}");
		ActivityMarkStoreMain screen = open();
		ListView routes = (ListView) screen.findViewById(R.id.list_rute_grid);
		ActivityTrackingVersionThreeTest.await(() -> routes.getAdapter().getCount() == 1);

		RecordingServer.Request request = server.of("route", "4").get(0);
		assertEquals("1001", request.params.optString("user_id"));
		assertEquals("1", request.params.optString("page_num"));
		TextView start = (TextView) routes.getAdapter().getView(0, null, routes).findViewById(R.id.fragment_rutehistory_tv_start);
		assertEquals("北门", start.getText().toString());
		routes.performItemClick(null, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityRouteStoreDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("77", detail.getStringExtra("routeID"));
		assertEquals(1, detail.getIntExtra("needDownLoad", 0));
	}

	/** My route books asked for again on coming back, answered without a list, stay listed. */
	@Test
	public void myRouteBooksStayListedWhenAskedForAgainWithoutAList() throws Exception {
		server.answer("route", "4", "{\"result\":\"1\",\"data\":[{\"route_id\":\"77\",\"title\":\"环湖\"}]}");
		ActivityController<ActivityMarkStoreMain> controller = Robolectric.buildActivity(ActivityMarkStoreMain.class,
				new Intent(app, ActivityMarkStoreMain.class)).setup();
		ListView routes = (ListView) controller.get().findViewById(R.id.list_rute_grid);
		server.settle();

		server.answer("route", "4", "{\"result\":\"1\"}");
		controller.pause().resume();
		server.settle();
		assertEquals(1, routes.getAdapter().getCount());
	}

	/** Downloading a route book from its detail hides the download row once the server answers. */
	@Test
	public void aRouteBookDownloadedFromItsDetailHidesTheRow() throws Exception {
		Intent intent = new Intent(app, ActivityRouteStoreDetail.class).putExtra("routeID", "77").putExtra("needDownLoad", 1);
		ActivityRouteStoreDetail detail = Robolectric.buildActivity(ActivityRouteStoreDetail.class, intent).setup().get();
		View row = detail.findViewById(R.id.rlDownLoad);
		row.performClick();
		assertEquals("77", server.await("route", "5").params.optString("route_id"));
		server.settle();
		assertEquals(View.INVISIBLE, row.getVisibility());
	}

	/** A page of found route books that failed to load is asked for again, not skipped. */
	@Test
	public void aFailedPageOfFoundRouteBooksIsAskedForAgain() throws Exception {
		server.reset();
		StringBuilder page = new StringBuilder("{\"result\":\"1\",\"data\":[");
		for (int i = 0; i < 10; i++) {
			page.append(i == 0 ? "" : ",").append("{\"route_id\":\"").append(i).append("\"}");
		}
		server.reply(page + "]}").reply("{\"result\":\"0\",\"msg\":\"忙\"}");
		Intent intent = new Intent(app, ActivityRouteStoreSearchResult.class).putExtra("key", "湖");
		ActivityRouteStoreSearchResult found = Robolectric.buildActivity(ActivityRouteStoreSearchResult.class, intent).setup().get();
		ListView list = (ListView) found.findViewById(R.id.listView_route_storeSearch_result);
		server.awaitRequest(1);
		list.performItemClick(null, 10, 0);
		server.awaitRequest(2);
		list.performItemClick(null, 10, 0);
		assertEquals("2", server.awaitRequest(3).params.optString("page_num"));
	}

	/** A mark kept here and the server's marks of the route being made are listed. */
	@Test
	public void keptMarksAndTheRoutesMarksAreListed() throws Exception {
		MarkStoreList kept = new MarkStoreList();
		kept.setMark_id(5);
		kept.setAddress("山顶");
		kept.setRemark("观景");
		kept.setImage_url("/sdcard/yetu/mark5.jpg");
		MyDatabase.getMarkStoreListDao().create(kept);
		YetuApplication.getInstance().getMarkUpRouteId().addToList("8");
		YetuApplication.getInstance().getMarkUpRouteId().addToList("9");
		server.answer("mark", "4", "{\"result\":\"1\",\"data\":[{\"mark_id\":8,\"address\":\"水库\",\"remark\":\"补水\",\"image_url\":\"http://127.0.0.1/m8.jpg\"}]}");

		ActivityMarkStoreMain screen = open();
		screen.findViewById(R.id.tab_places_ruterstore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView marks = (ListView) screen.findViewById(R.id.lvMark);
		ActivityTrackingVersionThreeTest.await(() -> marks.getAdapter() != null && marks.getAdapter().getCount() == 2);

		assertEquals("8,9", server.of("mark", "4").get(0).params.optString("mark_id_arr"));
		TextView second = (TextView) marks.getAdapter().getView(1, null, marks).findViewById(R.id.tvAddress);
		assertEquals("水库", second.getText().toString());
		marks.performItemClick(null, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityMarkStoreLocalDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("markID", 0));
		assertEquals("观景", detail.getStringExtra("ps"));
	}

	/** A mark kept here shows its upload button, and its upload gives it the server's id. */
	@Test
	public void aKeptMarkIsUploadedAndTakesTheServersId() throws Exception {
		MyDatabase.getMarkStoreListDao().delete(MyDatabase.getMarkStoreListDao().queryForAll());
		java.io.File photo = new java.io.File(app.getCacheDir(), "mark1700000001.jpg");
		java.nio.file.Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		MarkStoreList kept = new MarkStoreList();
		kept.setMark_id(1700000001);
		kept.setRoute_id("1700000001");
		kept.setCreate_time(1700000001);
		kept.setAddress("山顶");
		kept.setImage_url(photo.getAbsolutePath());
		kept.setLat("30.1");
		kept.setLng("120.1");
		MyDatabase.getMarkStoreListDao().create(kept);
		server.answer("mark", "2", "{\"result\":\"1\",\"data\":{\"mark_id\":\"[42]\"}}");

		ActivityMarkStoreMain screen = open();
		screen.findViewById(R.id.tab_places_ruterstore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView marks = (ListView) screen.findViewById(R.id.lvMark);
		ActivityTrackingVersionThreeTest.await(() -> marks.getAdapter() != null && marks.getAdapter().getCount() == 1);
		View upload = marks.getAdapter().getView(0, null, marks).findViewById(R.id.tvComments);
		assertEquals(View.VISIBLE, upload.getVisibility());

		upload.performClick();
		assertEquals("ad1700000001", server.await("mark", "2").params.optString("mark_appli_id"));
		ActivityTrackingVersionThreeTest.await(() -> MyDatabase.getMarkStoreListDao().queryForAll().get(0).getMark_id() == 42);
	}
}
