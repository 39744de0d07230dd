package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.widget.Toast;

import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

/**
 * Exit result. On success it waits one second, then closes the screen.
 */
class ActitvityMultiGroupMember$4 extends BasicHttpListener {
   final ActitvityMultiGroupMember member;

   ActitvityMultiGroupMember$4(ActitvityMultiGroupMember member) {
      this.member = member;
   }

   @Override
   public void onHttpSuccess(String response) {
   }

   @Override
   public void onSuccess(JSONObject response) {
      Toast.makeText(this.member, "退出定位组成功 !", Toast.LENGTH_SHORT).show();

      try {
         // A blocking sleep on the callback thread, similar to the disband listener.
         Thread.sleep(1000L);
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

      Toast.makeText(this.member, R.string.exit_group_failure, Toast.LENGTH_SHORT).show();
   }
}
