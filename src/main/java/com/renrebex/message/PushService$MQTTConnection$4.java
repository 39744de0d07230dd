package com.renrebex.message;

import android.util.Log;

import com.google.gson.Gson;
import com.renrebex.entity.MessageIdWrapper;
import com.renrebex.message.PushService.MQTTConnection;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.LogT;

import java.util.HashMap;

import org.json.JSONObject;

class PushService$MQTTConnection$4 extends BasicHttpListener {
   final MQTTConnection connection;

   PushService$MQTTConnection$4( MQTTConnection connection ) {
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
      LogT.i( "PushService messageListen1  " + obj.toString() );
      // The response is mapped to message ids, which are then passed on to fetch the matching
      // messages.
      MessageIdWrapper wrapper = new Gson().fromJson(obj.toString(), MessageIdWrapper.class);
      HashMap<Object, Object> params = new HashMap<Object, Object>();
      // The params map is sent empty.
      this.connection.service.msgClient.getMessageList(new PushServiceMQTTConnectionClosure5(this.connection), wrapper.getData(),params);
   }
}
