/*
 * Handles the response to a friend-position refresh for ActivityMultiTracking. onSuccess reads the
 * "data" field and, unless it is exactly "[]", parses it with Gson into a list. It then replaces
 * the activity's friendsPositionList, logs the raw data through HeardLog, clears the map and
 * redraws track lines, friend markers and the start marker. Each drawing step has its own try, so
 * one failure shows a toast without stopping the later steps. A request failure is only logged.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.network.BasicHttpListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友位置刷新请求
 */
class FriendPositionsListener extends BasicHttpListener {

	final ActivityMultiTracking  activity;

	FriendPositionsListener(ActivityMultiTracking  activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String msg) {
		Log.d("ActivityMultiTracking Failure!====", msg);
	}

	@Override
	public void onHttpSuccess(String responseString) {
	}

	@Override
	public void onSuccess(JSONObject response) {
		Log.d("ActivityMultiTracking Success!====", response.toString());

		// A missing "data" key leaves this empty string, which is not "[]", so parsing and
		// redrawing still run.
		String friendsData = "";
		try {
			friendsData = response.getString("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (!friendsData.equals("[]")) {// 如果好友列表不为空，才进行创建
			Type theType = new TrackListTypeToken(this)
					.getType();
			List friends_Inforgation_List = new Gson().fromJson(
					friendsData, theType);
			try {
				if (activity.friendsPositionList != null) {
					// The old list is cleared before the reference is replaced, so any other
					// holder of that same list object sees it emptied.
					activity.friendsPositionList.clear();
				}
				activity.friendsPositionList = friends_Inforgation_List;
				HeardLog heardLog = new HeardLog();
				heardLog.println(friendsData);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The map is cleared before the three draws, so the refreshed overlays replace the
			// previous ones instead of stacking on them.
			activity.baiduMap.clear();
			try {
				activity.drawTrackLine();
			} catch (Exception e) {
				Toast.makeText(activity.appContext,
						activity.getString(R.string.msg_afewerror) + e.toString(),
						Toast.LENGTH_LONG).show();
			}
			try {
				activity.drawFriendMarkers();
			} catch (Exception e) {
				Toast.makeText(activity.appContext,
						activity.getString(R.string.msg_markerror),
						Toast.LENGTH_LONG).show();
			}

			try {
				activity.drawStartMark();
			} catch (Exception e) {
				Toast.makeText(activity.appContext,
						"很抱歉,开始图标显示失败：" + e.toString(),
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
