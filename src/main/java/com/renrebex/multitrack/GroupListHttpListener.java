/*
 * Handles the reply to ActivityMultiStartGroup's group-list request. On success it parses the JSON
 * with Gson, replaces the activity's groupList, sets a new AdapterGroupList on its list view and
 * hides the progress bar. On failure it only shows the error text. An empty result also shows a
 * toast and writes HAS_POSITION 0 through AppSettings.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

import java.util.ArrayList;

class GroupListHttpListener extends BasicHttpListener {
	
	final ActivityMultiStartGroup activity;
	
	GroupListHttpListener(ActivityMultiStartGroup activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, String error) {
		Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(JSONObject response) {

		String content = response.toString();
		
		// If the JSON has no group list, getGrouplist may return null, and an empty list is used
		// instead.
		MyGroupListEntityWrap groupListWrapper = new Gson().fromJson(content,
				MyGroupListEntityWrap.class);

		// A new list object is assigned rather than copied in, and the item click listener reads
		// this same field.
		activity.groupList = groupListWrapper.getGrouplist();
		if (activity.groupList == null) {
			activity.groupList = new ArrayList<>();
		}
		
		if(YetuApplication.DEBUG) {
			Log.d("groupListWrapper: "+ groupListWrapper, "混淆XXXXXXXXX");
			Log.d("groupList: "+ activity.groupList, "混淆XXXXXXXXX");
		}
		
		// The adapter is rebuilt on each reply instead of being notified of changes.
		activity.groupAdapter = new AdapterGroupList(activity, activity.groupList);
		activity.groupListView.setAdapter(activity.groupAdapter);
		
		if(activity.groupList.size()==0){
			Toast.makeText(activity, R.string.empty_group_searched, Toast.LENGTH_LONG).show();
		}
		activity.progressBar.setVisibility(View.GONE);
		if (activity.groupList.size()==0){
			// Uses activity.context, which initViews sets before any request is sent.
			AppSettings.getInstance().putInt(activity.context, "HAS_POSITION", 0);
		}
	}

	/**
	 * Left empty; results arrive through onSuccess.
	 */
	@Override
	public void onHttpSuccess(String content) {
		
	}
	
}
