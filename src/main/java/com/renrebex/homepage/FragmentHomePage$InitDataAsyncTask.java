package com.renrebex.homepage;

import android.os.AsyncTask;
import android.view.View;

import com.renrebex.database.MyDatabase;
import com.renrebex.widge.Tools;

import java.sql.SQLException;

/**
 * Argument 0 loads routes from the database before rendering. Any other value renders the current
 * contents of the shared static list.
 */
public class FragmentHomePage$InitDataAsyncTask extends AsyncTask<Integer, Integer, String> {
	final FragmentHomePage fragment;

	public FragmentHomePage$InitDataAsyncTask(final FragmentHomePage fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(final Integer... params) {
		/** 0 表示从数据库读取足迹 */
		if (params[0] == 0) {
			try {
				// The list is replaced from a background thread, newest start time first. If the
				// query fails, the previous list stays.
				FragmentHomePage.ruteHistoryListTest = MyDatabase.getRuteHistoryDao().queryBuilder().orderBy("route_start_time", false).query();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(final String result) {
		// Runs on the UI thread. For distances in meters, 1500 and 2500 sum to 4000, and 4000 /
		// 1000 gives "4.0km" at 2 decimals. totalTime is summed but never displayed.
		if (FragmentHomePage.ruteHistoryListTest.size() != 0) {
			double totalDistance = 0.0;
			int totalTime = 0;
			for (int i = 0; i < FragmentHomePage.ruteHistoryListTest.size(); ++i) {
				totalDistance += FragmentHomePage.ruteHistoryListTest.get(i).getRoute_distance();
				totalTime += FragmentHomePage.ruteHistoryListTest.get(i).getRoute_time();
			}
			this.fragment.distanceText.setText(""
					+ new StringBuilder(String.valueOf(String.valueOf(Tools.roundStringDecimal(totalDistance / 1000.0, 2)))).toString() + "km");
			this.fragment.routeList.setAdapter(new RouteAdapter(this.fragment));
			this.fragment.routeList.setOnItemClickListener(new RouteItemClickListener(this));
		}
		else {
			this.fragment.emptyRouteLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPreExecute() {
	}
}
