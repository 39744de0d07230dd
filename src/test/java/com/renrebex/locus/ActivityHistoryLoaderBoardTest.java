package com.renrebex.locus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The leaderboard the ride history opens (ActivityHistoryTest opens the history). It asks
 * for this month's riding ranks, shows mine and the list, and asks again for the all-time list
 * when that is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryLoaderBoardTest {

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
	public void myRankAndTheRanksAreShownAndTheAllTimeListAskedFor() throws Exception {
		server.answer("route", "6", "{\"result\":\"1\",\"data\":{\"my_rank\":\"0\",\"ranking\":["
				+ "{\"ranking\":\"1\",\"nickname\":\"甲\",\"distance\":\"123456\"},{\"nickname\":\"乙\",\"distance\":\"\"}]}}");
		ActivityHistoryLoaderBoard board = Robolectric.buildActivity(ActivityHistoryLoaderBoard.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityHistoryLoaderBoard.class)).setup().get();
		ListView list = (ListView) board.findViewById(R.id.lvLoaderBoard);
		ActivityTrackingVersionThreeTest.await(() -> list.getAdapter() != null);

		RecordingServer.Request month = server.of("route", "6").get(0);
		assertEquals("0", month.params.optString("movement_type"));
		assertEquals("0", month.params.optString("ranking_type"));
		assertEquals("--", ((TextView) board.findViewById(R.id.tvRank)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) second.findViewById(R.id.tvBoardRank)).getText().toString());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("123.46KM", ((TextView) first.findViewById(R.id.tvBoardDistance)).getText().toString());

		View menu = board.findViewById(R.id.rlLoaderBroad);
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAll).performClick();
		ActivityTrackingVersionThreeTest.await(() -> server.of("route", "6").size() == 2);
		assertEquals("1", server.of("route", "6").get(1).params.optString("ranking_type"));
		assertEquals(board.getString(R.string.the_total_list), ((TextView) board.findViewById(R.id.tvLoaderBroad)).getText().toString());
	}
}
