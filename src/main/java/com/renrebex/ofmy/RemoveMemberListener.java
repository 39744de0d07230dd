/*
 * Handles a successful removal: it removes the entry at the activity's selectedIndex from
 * memberList, closes the confirmation dialog and refreshes the grid adapter.
 */
package com.renrebex.ofmy;

import android.widget.Toast;

import com.renrebex.R;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class RemoveMemberListener extends BasicHttpListener {

	final ActivityUserAssociationMemberEdit activity;

	RemoveMemberListener(ActivityUserAssociationMemberEdit context) {
		super();
		activity = context;
	};

	@Override
	public void onHttpSuccess(String responseString) {

	}

	@Override
	public void onSuccess(JSONObject obj) {
		// 移除成员成功，从当前列表移除成员
		Toast.makeText(activity, R.string.remove_member_succ, Toast.LENGTH_SHORT)
				.show();
		// Removes by index, so selectedIndex must still point at the member named in the request.
		activity.memberList.remove(activity.selectedIndex);
		
		activity.dialog.cancel();
		activity.dialog.dismiss();
		activity.memberAdapter.notifyDataSetChanged();
	}
}
