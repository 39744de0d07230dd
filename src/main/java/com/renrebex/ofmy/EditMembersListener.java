/*
 * Reports the outcome of the add request from editMembers as a toast. A failure also empties the
 * picker's static selection, while a success only shows an invitation notice and leaves the member
 * grid unchanged.
 */
package com.renrebex.ofmy;

import android.widget.Toast;

import com.renrebex.message.ActivityAddFriends;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class EditMembersListener extends BasicHttpListener {
	
	final ActivityUserAssociationMemberEdit activity;

	EditMembersListener(ActivityUserAssociationMemberEdit context){
		super();
		activity = context;
	};
	
	@Override
	public void onFailure(int errorCode, String msg) {
		
		
		if(ActivityAddFriends.frendsListSelect != null)
		{
			ActivityAddFriends.frendsListSelect.clear();
		}
		Toast.makeText(activity, "由于" + msg + ",成员添加失败！请重新添加", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpSuccess(String responseString) {
	}

	@Override
	public void onSuccess(JSONObject response) {

		Toast.makeText(activity, "邀请加入车队的通知已发出！", Toast.LENGTH_SHORT).show();
	}
	
}
