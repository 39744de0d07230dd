package com.renrebex.message;

import android.content.Intent;

import com.google.gson.Gson;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.message.PushService.MQTTConnection;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class PushService$MQTTConnection$2 extends BasicHttpListener {
   private JSONObject data;
   private EntityDiscover.New_dynamic_v2 dynamic;
   final MQTTConnection connection;

   PushService$MQTTConnection$2( MQTTConnection connection ) {
      super();
      this.connection = connection;
   }

   @Override
   public void onHttpSuccess( String result ) { }

   @Override
   public void onSuccess( JSONObject obj ) {
      try {
         this.data = obj.getJSONObject("data");
      } catch ( JSONException e ) {
         e.printStackTrace();
      }

      
      // Only the New_dynamic_v2 part of the parsed discover data is kept.
      this.dynamic = new Gson().fromJson( this.data.toString(), EntityDiscover.class ).getNew_dynamic_v2();
      Intent intent = new Intent();
      // The action string equals PushService.ACTION_DISCOVER_ARRIVA, so receivers filtering on
      // that constant get this broadcast.
      intent.setAction("HasDiscoverMsg");
      intent.putExtra("dynamicCount", this.dynamic.getMsg_num());
      intent.putExtra("dynamicUrl", this.dynamic.getUser_icon());
      this.connection.service.sendBroadcast(intent);
   }
}
