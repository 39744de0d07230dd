package com.renrebex.multitrack;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Removal succeeded: drops the local row at selectedPosition without reloading from the server. An
 * out-of-range index throws here.
 */
class ActitvityMultiGroupMember$1 extends BasicHttpListener {
   final ActitvityMultiGroupMember member;

   ActitvityMultiGroupMember$1(ActitvityMultiGroupMember member) {
      this.member = member;
   }

   @Override
   public void onHttpSuccess(String response) {
   }

   @Override
   public void onSuccess(JSONObject response) {
      this.member.friends.remove(this.member.selectedPosition);
      this.member.adapter.notifyDataSetChanged();
   }

   @Override
   public void onFailure(int code, String statusLine) {
   }
}
