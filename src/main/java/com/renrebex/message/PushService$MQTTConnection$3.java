package com.renrebex.message;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.renrebex.entity.EntitySystems;
import com.renrebex.message.PushService.MQTTConnection;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.LogT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushService$MQTTConnection$3 extends BasicHttpListener {
   private JSONObject data;
   private JSONArray systems;
   final MQTTConnection connection;

   PushService$MQTTConnection$3( MQTTConnection connection ) {
      super();
      this.connection = connection;
   }

   @Override
   public void onFailure( int statusCode, String responseString ) { }

   @Override
   public void onHttpSuccess( String result ) {
      Log.d( "PushService", "get new Message failure" );
   }

   @Override
   public void onSuccess( JSONObject obj ) {
      try {
         this.data = obj.getJSONObject("data");
         this.systems = this.data.getJSONArray("system");
      } catch ( JSONException e ) {
         e.printStackTrace();
      }

      // Only the first entry of the "system" array is examined.
      ArrayList<EntitySystems> result = new Gson().fromJson(this.systems.toString(), new SystemsListTypeToken( this ).getType());
      LogT.d("pushService:2");
      if ( result != null && result.size() > 0 ) {
         String time = result.get( 0 ).getCreate_time();
         
         // Defaults to "0000" when nothing is stored, so the first "102" entry always counts as
         // new.
         String create_time = this.connection.preferences.getString("create_time", "0000");
         LogT.d("time:"+create_time);
         LogT.d("time:"+result.get( 0 ).getCreate_time());
         // Only system id "102" is handled; other ids are ignored.
         if( result.get( 0 ).getSys_id().equals("102") ){
            if(!create_time.equals(result.get(0).getCreate_time())){
               // The timestamp is stored before broadcasting, so a repeated response with the same
               // create_time does not trigger another broadcast.
               this.connection.preferences.edit().putString("create_time", time).commit();
               MQTTConnection.access$1200( this.connection, result.get( 0 ) );
               Intent intent = new Intent();
               // Equals PushService.ACTION_IMAGE_ARRIVA.
               intent.setAction("HasNewMessage");
               intent.putExtra("msgCount", result.get( 0 ).getMsg_num());
               this.connection.service.sendBroadcast(intent);
            }
         }
         LogT.d("pushService:3");
      }
   }
}
