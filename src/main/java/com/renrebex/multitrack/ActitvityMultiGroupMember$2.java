package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member-list response lives under the "data" key. If it is missing, data stays empty, Gson
 * returns null and the next line throws.
 */
class ActitvityMultiGroupMember$2 extends BasicHttpListener {
   final ActitvityMultiGroupMember member;

   ActitvityMultiGroupMember$2(ActitvityMultiGroupMember member) {
      this.member = member;
   }

   @Override
   public void onHttpSuccess(String response) {
   }

   @Override
   public void onSuccess(JSONObject response) {
      String data = "";

      try {
         data = response.getString("data");
      } catch (JSONException e) {
         e.printStackTrace();
      }

      Gson gson = new Gson();
      MyFriendEntityWrap friendsList = gson.fromJson(data, MyFriendEntityWrap.class);
      this.member.friends = friendsList.getData();
      this.member.adapter = new AdapterGroupDetail(this.member, this.member.friends, friendsList.getLeader_flag());

      try {
         this.member.memberList.setAdapter(this.member.adapter);
      } catch (Exception e) {
          // getMessage() may be null, and calling toString on it would throw inside this catch.
          Log.e("ActivityMultiGroupMember========", e.getMessage().toString());
      }

      if(this.member.friends.size() == 0) {
         Toast.makeText(this.member, R.string.error_loaded_friends, Toast.LENGTH_LONG).show();
      }

      // A leader flag of 0 means an ordinary member, who gets only the exit menu. Any other value
      // gets the leader menu plus swipe removal.
      if(friendsList.getLeader_flag() == 0) {
         this.member.showMemberMenu();
      } else {
         this.member.showLeaderMenu();
         this.member.setupMenu();
      }

      this.member.isLoaded = true;
   }

   @Override
   public void onFailure(int code, String statusLine) {
      if(YetuApplication.DEBUG) {
         Toast.makeText(this.member, statusLine, Toast.LENGTH_LONG).show();
      }

      Toast.makeText(this.member, R.string.error_loaded_friends, Toast.LENGTH_LONG).show();
      this.member.isLoaded = false;
   }
}
