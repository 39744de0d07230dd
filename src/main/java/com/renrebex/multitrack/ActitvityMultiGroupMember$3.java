package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.widget.Toast;

import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Disband result. On success the leave is delayed before closing the screen.
 */
class ActitvityMultiGroupMember$3 extends BasicHttpListener {
   final ActitvityMultiGroupMember member;

   ActitvityMultiGroupMember$3(ActitvityMultiGroupMember member) {
      this.member = member;
   }

   @Override
   public void onHttpSuccess(String response) {
   }

   @Override
   public void onSuccess(JSONObject response) {
      Toast.makeText(this.member, R.string.disband_group_success, Toast.LENGTH_SHORT).show();

      try {
         // This sleep blocks the thread that delivers the callback for two seconds before
         // finishing; if that is the UI thread, the screen freezes meanwhile.
         Thread.sleep(2000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      this.member.finish();
   }

   @Override
   public void onFailure(int code, String statusLine) {
      if(YetuApplication.DEBUG) {
         Toast.makeText(this.member, statusLine, Toast.LENGTH_LONG).show();
      }

      Toast.makeText(this.member, R.string.disband_group_failure, Toast.LENGTH_SHORT).show();
   }
}
