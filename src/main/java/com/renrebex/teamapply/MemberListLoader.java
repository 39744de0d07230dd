/*
 * Handles the association detail reply for ActivityInviteClubFriend by writing directly into its
 * package-visible fields. On success it parses "data" into associationDetail and "member_list"
 * into memberList, and it swaps the progress bar for the list. It then marks members that match
 * preselected users, gathers unmatched preselected users into extraSelectedUsers, and refreshes
 * the avatars. On failure it shows a toast and hides the progress bar.
 */
package com.renrebex.teamapply;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.network.BasicHttpListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class MemberListLoader extends BasicHttpListener {
	
	private JSONObject data;
	final ActivityInviteClubFriend owner;

	MemberListLoader(ActivityInviteClubFriend ActivityInviteClubFriend) {
		this.owner = ActivityInviteClubFriend;
	}

	@Override
	public void onHttpSuccess(String response) {
	}

	@Override
	public void onFailure(int statusCode, String error_msg) {
		
		Toast.makeText(owner, R.string.server_not_reached,
				Toast.LENGTH_SHORT).show();
		
		// The list stays hidden on failure.
		owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			data = response.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		owner.associationDetail= (AssociationDetailEntity) new Gson()
				.fromJson(data.toString(),
						(new TypeToken<AssociationDetailEntity>() {
						}).getType());
		// The members are read as MsgUserEntity, the selectable user type of the invite list.
		owner.memberList = new Gson().fromJson(String.valueOf(data.optJSONArray("member_list")),
				new TypeToken<ArrayList<MsgUserEntity>>() {
				}.getType());
		owner.friendListView.setAdapter(owner.adapter);
		owner.progressBar.setVisibility(View.GONE);
		owner.friendListView.setVisibility(View.VISIBLE);
		
		// The list is cleared first so that a repeated reply does not add the same extra users
		// twice.
		owner.extraSelectedUsers.clear();
		
		// preselected users that are not in the member list are kept separately
		for(int i=0;i<owner.preselectedUsers.size();i++){
			// count tallies members whose id differs, and it reaches the member count only at the
			// last member when no id matched. For example, with three members and no match, count
			// hits 3 at j=2 and the user is added once.
			int count=0;
			for(int j=0;j<owner.memberList.size();j++){
				if(owner.preselectedUsers.get(i).getUser_id().equals(owner.memberList.get(j).getUser_id())){
					owner.memberList.get(j).setSelected(true);
				}else{
					count++;
				}
				if(count==owner.memberList.size()){
					owner.extraSelectedUsers.add(owner.preselectedUsers.get(i));
				}
			}
			
		}
		owner.refreshSelectedAvatars();
	}
	
}
