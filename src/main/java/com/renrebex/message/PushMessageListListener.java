/*
 * Turns a server reply holding a list of pushed messages into local database rows, then notifies
 * the push service. onSuccess maps the JSON with Gson and skips items of type 3 and 4. For each
 * remaining item it stores one Message and creates or updates the matching conversation User row,
 * whose badge counts unread items. The sender id that keys that row depends on the reply's source
 * type. After the loop a message with what 1 goes to the service's connectHandler; on failure only
 * a log line is written.
 */
package com.renrebex.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.PreparedQuery;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.MessageListWrapper;
import com.renrebex.network.BasicHttpListener;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

class PushMessageListListener extends BasicHttpListener {
   /**
    * Gives access to the owning service's currentChatId, which is checked for badges, and its
    * connectHandler, which is notified after storing.
    */
   final PushService.MQTTConnection connection;

   PushMessageListListener(PushService.MQTTConnection connection) {
      this.connection = connection;
   }

   @Override
   public void onFailure(int code, String statusLine) {
      YetuLog.d("PushService", "write new Message into db failure");
   }

   @Override
   public void onSuccess(JSONObject response) {
      YetuLog.d("PushService PushService messageListen2  " + response.toString());
      Gson gson = new Gson();
      MessageListWrapper wrapper = gson.fromJson(response.toString(), MessageListWrapper.class);
      YetuLog.d("PushService", "msgListWrapper.getData():" + wrapper.getData().getMsg_list().toString());
      int size = wrapper.getData().getMsg_list().size();
      String userId = YetuApplication.getCurrentUserAccount().getUseId();

      for(int i = 0; i < size; ++i) {
         // sourceType comes from the reply header, not the item, so it is the same for every item
         // in one reply.
         int sourceType = wrapper.getData().getType();
         int messageType = wrapper.getData().getMsg_list().get(i).getType();
         if(messageType != 3 && messageType != 4) {
            Message message = new Message();
            User user = new User();
            message.setNickName(wrapper.getData().getName());
            message.setMessageSource(wrapper.getData().getType());
            String iconUrl = wrapper.getData().getIcon_url();
            String fromId = wrapper.getData().getUser_id();
            // Source type 0 replaces the sender id with the current millisecond clock value, so
            // the lookup below usually finds no row and creates a new one. Type 2 keys by league
            // id and takes the icon and user id from the item. Type 1 and any other type keep the
            // header user id; only types 0 and 1 set the header icon on the message.
            if(sourceType == 0) {
               fromId = String.valueOf(System.currentTimeMillis());
               message.setMessageIcon(iconUrl);
            } else if(2 == sourceType) {
               fromId = wrapper.getData().getLeague_id();
               iconUrl = wrapper.getData().getLeague_icon_url();
               message.setLeague_member_num(wrapper.getData().getLeague_member_num());
               message.setMessageIcon(wrapper.getData().getMsg_list().get(i).getIcon_url());
               message.setUser_id(wrapper.getData().getMsg_list().get(i).getUser_id());
            } else if(1 == sourceType) {
               message.setMessageIcon(iconUrl);
            }

            message.setMessageFrom(fromId);
            message.setIcon(wrapper.getData().getMsg_list().get(i).getIcon());
            message.setIcon_title(wrapper.getData().getMsg_list().get(i).getIcon_title());
            message.setFoward_type(wrapper.getData().getMsg_list().get(i).getFoward_type());
            message.setFoward_id(wrapper.getData().getMsg_list().get(i).getFoward_id());
            message.setMessageTo(userId);
            message.setMessageContent(wrapper.getData().getMsg_list().get(i).getContent());
            message.setMessageFile(wrapper.getData().getMsg_list().get(i).getFile_url());
            message.setMessageType(wrapper.getData().getMsg_list().get(i).getType());
            message.setMessageDate(wrapper.getData().getMsg_list().get(i).getCreate_time());
            // The server's msg_id is stored in the title field.
            message.setMessageTitle(wrapper.getData().getMsg_list().get(i).getMsg_id());
            // voice_len must be a decimal integer string such as "12"; anything else makes
            // parseInt throw NumberFormatException, which nothing in this method catches.
            message.setMessageFileSize(Integer.parseInt(wrapper.getData().getMsg_list().get(i).getVoice_len()));
            user.setNickName(wrapper.getData().getName());
            user.setUserHead(iconUrl);
            // The type is written only when a new row is created below; an existing row keeps its
            // earlier type.
            user.setUserType(sourceType);

            // A SQLException is printed and the loop moves on to the next item, so one failed
            // write does not stop the rest.
            try {
               MyDatabase.getMessageDao().create(message);
               // Conversation rows are kept per account: a match needs belongTo equal to the
               // signed-in user and userId equal to the sender id chosen above.
               PreparedQuery<User> query = MyDatabase.getUserDao().queryBuilder().where().eq("belongTo", userId).and().eq("userId", fromId).prepare();
               List<User> list = MyDatabase.getUserDao().query(query);
               if(list.size() > 0) {
                  User existing = list.get(0);
                  existing.setNickName(user.getNickName());
                  existing.setUserHead(user.getUserHead());
                  // the conversation currently open gets no unread badge
                  if(!TextUtils.isEmpty(this.connection.service.currentChatId) && this.connection.service.currentChatId.equals(fromId)) {
                     existing.setBadge(0);
                  } else {
                     // For example, a row with badge 3 becomes 4; if the open chat is with this
                     // sender, the badge is set to 0 instead.
                     existing.setBadge(existing.getBadge() + 1);
                  }

                  // The item's create_time is stored as a string, so the row keeps the time of its
                  // latest stored message.
                  existing.setTime(wrapper.getData().getMsg_list().get(i).getCreate_time() + "");
                  MyDatabase.getUserDao().update(existing);
               } else {
                  user.setUserId(fromId);
                  // A new conversation starts with one unread item, even when it is the chat
                  // currently open.
                  user.setBadge(1);
                  user.setBelongTo(userId);
                  user.setTime(wrapper.getData().getMsg_list().get(i).getCreate_time() + "");
                  MyDatabase.getUserDao().create(user);
               }
            } catch (SQLException e) {
               e.printStackTrace();
            }
         }
      }

      // Sent once after the loop, even when every item was skipped; what is 1 and obj holds a
      // fixed string.
      android.os.Message handlerMessage = new android.os.Message();
      handlerMessage.obj = "自己定类型";
      handlerMessage.what = 1;
      this.connection.service.connectHandler.sendMessage(handlerMessage);
   }
}
