/*
 * Turns a Message into the request parameters and starts SendMessageService to deliver it, and
 * updates a message row's send state in the database. The parameter keys built here are the ones
 * the service passes on to the network client.
 */
package com.renrebex.message;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;

import java.sql.SQLException;
import java.util.HashMap;

public class SendMessageUtil {

	/**
	 * 发送消息
	 * @param context
	 * @param msg
	 */
	public static void sendMessage(Context context, Message msg , int arrayIndex){
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		// This starting value is always replaced by one of the branches below.
		int type = SendMessageService.MSG_TYPE_PIC;
		params.put("type", 1);
		params.put("user_id", msg.getMessageFrom());
		params.put("target_id", msg.getMessageTo());
		params.put("target_type", String.valueOf(msg.getMessageSource()));
		params.put("content_type", String.valueOf(msg.getMessageType()));
		params.put("voice_len", msg.getMessageFileSize());

		// Text is sent only when the content is non-empty and the type is 0; type 0 with empty
		// content falls to the final else.
		if(msg.getMessageContent()!=null&&msg.getMessageContent().length()>0&&msg.getMessageType()==0){
			type = SendMessageService.MSG_TYPE_NORMAL;
			params.put("content", msg.getMessageContent());
			params.put("file_data", "");

		}else if(msg.getMessageType() == 2){
			//语音消息
			type = SendMessageService.MSG_TYPE_SOUND;
			// String.valueOf turns null content into the text "null" rather than leaving it null.
			params.put("content", String.valueOf(msg.getMessageContent()));
			params.put("file_data", msg.getMessageFile());
		}else if (msg.getMessageType() == 1){
			type = SendMessageService.MSG_TYPE_PIC;
			params.put("content", "");
			params.put("file_data", msg.getMessageFile());
		}else{
			// Reached for type 0 with empty content or for any unrecognised type; the request then
			// carries no content or file_data keys.
			type = SendMessageService.MSG_TYPE_NORMAL;
		}
		Intent intent =  new Intent(context, SendMessageService.class);
		intent.putExtra(SendMessageService.EXTRA_MSG_INFO, params);
		intent.putExtra(SendMessageService.EXTRA_MSG_TYPE, type);
		intent.putExtra(SendMessageService.EXTRA_MSG_ARRAY, arrayIndex);
		// Cast to long because the service reads this extra with getLongExtra.
		intent.putExtra(SendMessageService.EXTRA_MSG_ID, (long) msg.getId());
		context.startService(intent);
	}
	/**
	 * 更新消息状态
	 * @param id
	 * @param state
	 */
	public static void updateMessageState(long id, int state){
		Dao<Message, Integer> dao = MyDatabase.getMessageDao();
		try {
			// Both values are bound as strings in the raw update; an SQL failure is only logged
			// and the state is left as it was.
			dao.updateRaw("UPDATE message SET msgState=? WHERE id = ?", String.valueOf(state), String.valueOf(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
