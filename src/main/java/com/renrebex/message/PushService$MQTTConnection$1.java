package com.renrebex.message;

import com.google.gson.Gson;
import com.renrebex.entity.UserHomeEntity;
import com.renrebex.message.PushService.MQTTConnection;
import com.renrebex.network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class PushService$MQTTConnection$1 extends BasicHttpListener {
   private JSONObject data;
   final MQTTConnection connection;

   PushService$MQTTConnection$1( MQTTConnection connection ) {
      super();
      this.connection = connection;
   }

   @Override
   public void onHttpSuccess( String result ) { }

   @Override
   public void onSuccess( JSONObject obj ) {
      try {
         // If "data" is absent, data keeps its previous value, which is null on first use.
         this.data = obj.getJSONObject("data");
      } catch ( JSONException e ) {
         e.printStackTrace();
      }

      // 个人主页详情
      this.connection.service.userHome = new Gson().fromJson(this.data.toString(), UserHomeEntity.class);
   }
}
