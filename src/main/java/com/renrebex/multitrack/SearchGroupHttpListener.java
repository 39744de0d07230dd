/*
 * Handles replies to ActivityMultiStartSearchGroup's name search. It parses the JSON with Gson,
 * sorts the group list with SortPosition, sets a new AdapterGroupList on the expandable list and
 * hides the progress bar. An empty result also shows a toast, and a failure only shows the error
 * text.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.network.BasicHttpListener;

import java.util.Collections;

import org.json.JSONObject;

class SearchGroupHttpListener extends BasicHttpListener {
	
	final ActivityMultiStartSearchGroup activity;
	
	SearchGroupHttpListener(ActivityMultiStartSearchGroup activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, String error) {
		Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(JSONObject response) {

		String content = response.toString();
		
		MyGroupListEntityWrap groupListWrapper = new Gson().fromJson(content,
				MyGroupListEntityWrap.class);

		activity.groupList = groupListWrapper.getGrouplist();
		
		// The list is sorted in place before the adapter is built, so adapter rows and child-click
		// lookups by position use the same order.
		Collections.sort(activity.groupList, new SortPosition());
		
		activity.groupAdapter = new AdapterGroupList(activity, activity.groupList);
		
		activity.expandableList.setAdapter(activity.groupAdapter);
		
		if(activity.groupList.size()==0){
			Toast.makeText(activity, R.string.empty_group_searched, Toast.LENGTH_LONG).show();
		}
		
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onHttpSuccess(String content) {
		
	}
	
}
