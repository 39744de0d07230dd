package com.renrebex.homepage;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the route list response for another user's page.
 */
class FragmentHomePage$3 extends BasicHttpListener {
	final FragmentHomePage fragment;

	FragmentHomePage$3(final FragmentHomePage fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(final int errorCode, final String errorMsg) {
		YetuLog.e(errorMsg);
	}

	@Override
	public void onHttpSuccess(final String jsonObj) {
	}

	@Override
	public void onSuccess(final JSONObject response) {
		// If "data" is missing, result stays an empty string. Gson returns null for that, which is
		// treated as an empty list.
		String result = "";
		try {
			result = response.getString("data");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		List<RuteHistory> ruteHistoryList = new ArrayList<RuteHistory>();
		ruteHistoryList = new Gson().fromJson(result, new TypeToken<List<RuteHistory>>() {
		}.getType());
		if (ruteHistoryList == null) {
			ruteHistoryList = new ArrayList<RuteHistory>();
		}
		// The shared static list is refilled in place rather than replaced, so other holders of
		// the reference see the new routes.
		FragmentHomePage.ruteHistoryListTest.clear();
		for (RuteHistory ruteHistory : ruteHistoryList) {
			FragmentHomePage.ruteHistoryListTest.add(ruteHistory);
		}
		// The empty layout is also shown by the task itself when the list is empty, so this call
		// is redundant but harmless.
		if (FragmentHomePage.ruteHistoryListTest.size() == 0) {
			this.fragment.emptyRouteLayout.setVisibility(View.VISIBLE);
		}
		// Argument 1 skips the database read, so the task only sums the list just filled.
		new FragmentHomePage$InitDataAsyncTask(this.fragment).execute(new Integer[] { 1 });
	}
}
