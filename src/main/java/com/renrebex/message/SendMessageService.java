/*
 * A started service that sends one outgoing chat message per start request. onStart reads the
 * message type, local row id, picture count and parameter map from the intent, then calls the
 * matching YeTuMsgClient method. Each request gets its own SendListener. On success the listener
 * writes state 0 and the server time to the database row, and on failure it writes state 2. Either
 * way it sends an ordered broadcast with the row id and that state.
 */
package com.renrebex.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.j256.ormlite.dao.Dao;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;

import java.sql.SQLException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageService extends Service {
	public static final int MSG_TYPE_NORMAL = 0; //文本消息
	public static final int MSG_TYPE_PIC = 1; //图片消息
	public static final int MSG_TYPE_SOUND = 2; //语音消息
	public static final String ACTION_MSG_STATE_CHANGE = "SendMessageService.actionMsgStateChange";
	public static final String EXTRA_MSG_INFO = "msgInfo";
	public static final String EXTRA_MSG_TYPE = "msgType";
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_MSG_STATE = "msgState";
	public static final String EXTRA_MSG_ARRAY = "picArray";
	/**
	 * Static and overwritten on each start, so every pending listener reads the value from the
	 * most recent request when it broadcasts.
	 */
	public static int arrayNum = 0;
	
	private YeTuMsgClient msgClient = new YeTuMsgClient();
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent==null){
			return ;
		}
		int type = intent.getIntExtra(EXTRA_MSG_TYPE, MSG_TYPE_NORMAL);
		// Read as a long, so the sender must put a long extra; an int extra would return 0 here.
		long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
		arrayNum = intent.getIntExtra(EXTRA_MSG_ARRAY, 0);
		
		@SuppressWarnings("unchecked")
		Map<Object, Object> msgData = (Map<Object, Object>)intent.getSerializableExtra(EXTRA_MSG_INFO);
		
		switch (type) {
		case MSG_TYPE_PIC:
			sendMessagePic(msgId, msgData);
			break;
		case MSG_TYPE_SOUND:
			sendMessageSound(msgId, msgData);
			break;
		// Any unrecognised type is sent as a plain text message.
		default:
			sendMessage(msgId, msgData);
			break;
		}
		
	}
			
	/**
	 * 发送普通消息
	 * @param msgData
	 */
	public void sendMessage(final long msgId, Map<Object, Object> msgData){
		msgClient.sendMessage(new SendListener(msgId), msgData);
	}
	
	/**
	 * 发送语音消息
	 * @param msgData
	 */
	public void sendMessageSound(final long msgId, final Map<Object, Object> msgData){
		msgClient.sendMessageSound(new SendListener(msgId), msgData);
	}
	
	
	public void sendMessagePic(final long msgId, final Map<Object, Object> msgData){
		msgClient.sendMessagePic(new SendListener(msgId), msgData);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 默认发送回调
	 *
	 */
	protected static class SendListener extends BasicHttpListener{
		/**
		 * Local database id of the message row that this callback updates.
		 */
		private long id;
		
		public SendListener(long id){
			this.id = id;
		}
		@Override
		public void onSuccess(JSONObject response) {
			long msgTime;
			try {
				JSONObject data = response.getJSONObject("data");
				msgTime = data.getLong("time");
			} catch (JSONException e) {
				e.printStackTrace();
				// If the response has no data.time, the local clock in seconds is used instead, so
				// messageDate stays in seconds.
				msgTime = System.currentTimeMillis()/1000;
			}
			Dao<Message, Integer> dao = MyDatabase.getMessageDao();
			
			try {
				// Sets state 0 and replaces the local date with the server's time, in one
				// statement.
				dao.updateRaw("UPDATE message SET msgState=0 , messageDate=? WHERE id = ?", String.valueOf(msgTime), String.valueOf(id));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			publishMessageState(0);
		}
		
		@Override
		public void onFailure(int statusCode, String responseString) {
			super.onFailure(statusCode, responseString);
			SendMessageUtil.updateMessageState(id, 2);
			publishMessageState(2);
		}
		
		private void publishMessageState(int state){
			Intent intent = new Intent(ACTION_MSG_STATE_CHANGE);
			// The picture count is added only for multi-picture sends, meaning a count above 1.
			if(arrayNum>1){
				//多图消息发送，附带图片数量
				intent.putExtra(EXTRA_MSG_ARRAY, arrayNum);
			}
			intent.putExtra(EXTRA_MSG_ID, id);
			intent.putExtra(EXTRA_MSG_STATE, state);
			// Ordered, so receivers run one at a time by priority.
			YetuApplication.getInstance().sendOrderedBroadcast(intent, null);
		}
		
	}

}
