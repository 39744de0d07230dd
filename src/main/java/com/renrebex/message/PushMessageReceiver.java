/*
 * Receives JPush callbacks and turns each push into data refreshes, broadcasts and screen changes.
 * Custom messages and opened notifications both go through processNotifyMessage, which reads an
 * integer "type" from the JSON extras. Depending on it, the method starts server fetches, shows an
 * alert on the current activity or broadcasts a kick-out. Opened notifications then also go
 * through processNotifycationClick, which maps the same "type" field to a screen. Fetched message
 * lists are written to the local database by ProcessMessageRunnable on a single-thread executor,
 * and the unread badge depends on the chat id stored through setCurrentChatId. When the SDK
 * reports a connection, the registration id is uploaded together with the current user's token.
 */
package com.renrebex.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.orhanobut.logger.Logger;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.MessageIdEntity;
import com.renrebex.entity.MessageIdWrapper;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.MessageListWrapper;
import com.renrebex.entity.UserAccount;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.login.ActivitySplash;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMyNewFans;
import com.renrebex.utils.ActivityManagerMine;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * Shared by the message-id, message-list and gallery requests; it is created once when the
     * class loads.
     */
    private static YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
    /**
     * A single worker runs the queued ProcessMessageRunnable tasks one after another in submission
     * order. This keeps one response's duplicate check and insert from interleaving with another
     * response's.
     */
    private static ExecutorService mGetMessageThreadPool = Executors.newSingleThreadExecutor();
    /**
     * 正在聊天
     */
    private static String mCurrentChatId = null;

    /**
     * handlerMessageList compares this id with each new message's sender id and keeps that
     * conversation's badge at 0 while they match. A null or empty value means no conversation is
     * open.
     */
    public static final void setCurrentChatId(String chatId) {
        mCurrentChatId = chatId;
    }

    public static final String getCurrentChatId() {
        return mCurrentChatId;
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /**
     * Two steps run in order: first the same data handling as for a custom message, then
     * navigation based on the extras.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Log.e(TAG, "[onMultiActionClicked] 2222222222222222222:" + message.notificationExtras);
        // Because the custom-message argument is null, processNotifyMessage takes the notification
        // title and notificationExtras instead.
        processNotifyMessage(context, null, message);
        // This runs after processNotifyMessage returns. For types 4 and 9 it blocks for two
        // seconds before opening the event screen.
        processNotifycationClick(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);

    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        // Only a successful connection triggers the upload; a disconnect does nothing. Each
        // reconnection sends the registration data again.
        if (isConnected) {
            processRegistrationIdReceiver(context);
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {  //自定义消息
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Log.e(TAG, "[onMultiActionClicked] 111111111111111:" + customMessage.extra);
        // The custom message is never displayed here. Its body is used only as the alert text for
        // type 4, and its extras drive everything else.
        processNotifyMessage(context, customMessage, null);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 服务器推送下的来通知：自定义、通知
     */
    private void processNotifyMessage(Context context, CustomMessage customMessage, NotificationMessage notificationMessage) {
        // The text comes from the custom message body or the notification title, and only the type
        // 4 alert reads it.
        String message = null;
        String extra = null;
        Log.e("MyReceiver", " 接收到推送下来的通知，ID:222222222 ");
        if (customMessage != null) {
            message = customMessage.message;
            extra = customMessage.extra;   //额外消息
        } else if (notificationMessage != null) {
            message = notificationMessage.notificationTitle; //通知标题
            extra = notificationMessage.notificationExtras;   //额外消息
        }
        // Without extras nothing happens. Extras that are not JSON, or that lack "type", throw a
        // JSONException that the catch below swallows.
        if (extra == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extra);
            // Types without a case here, such as 3 or 9, cause no action in this method; they
            // matter only when a notification is clicked.
            int type = object.getInt("type");
            switch (type) {
                case 0:
                case 1: {
                    // Types 0, 1 and 101 trigger the full refresh: message list, gallery list and
                    // discover count.
                    setBroadcastSender(context);
                    break;
                }
                case 101: {
                    setBroadcastSender(context);
                    break;
                }
                case 102: {
                    // Types 102, 103 and 106 through 111 refresh only the gallery/system list.
                    getMessage(context,2);
                    break;
                }
                case 103: {
                    getMessage(context,2);
                    break;
                }
                case 106: {
                    getMessage(context,2);
                    break;
                }
                case 107: {
                    getMessage(context,2);
                    break;
                }
                case 108: {
                    getMessage(context,2);
                    break;
                }
                case 109: {
                    getMessage(context,2);
                    break;
                }
                case 110: {
                    getMessage(context,2);
                    break;
                }
                case 111: {
                    getMessage(context,2);
                    break;
                }
                case 4: {
                    // getString throws when "target_id" is absent, which sends control to the
                    // catch below and no alert is shown. The alert also needs a tracked current
                    // activity and message text.
                    if (ActivityManagerMine.getInstance().currentActivity() != null && message != null
                            && object.getString("target_id") != null) {
                        // The type is passed as the literal string "4" together with the message
                        // text and the target id.
                        ActivityManagerMine.getInstance().currentActivity().showMessageAlert(message, object.getString("target_id"), "4");
                    }
                    break;
                }
                case 2: {
                    //用户被踢出下线执行
                    notifyKickExit(context);
                    break;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播
     */
    private void notifyKickExit(Context context) {
        // The broadcast carries both an action and a category. A receiver's intent filter must
        // list this category as well as the action, or it will not receive the broadcast.
        Intent intent = new Intent("com.renrebex.kick_exit");
        intent.addCategory("com.renrebex.appliction.category.kick_exit");
        context.sendBroadcast(intent);
    }

    /**
     * 广播
     */
    private void setBroadcastSender(Context context) {
        // Mode 0 of getMessage runs all three fetches.
        getMessage(context, 0);
    }

    /**
     * 获取信息 0:所有信息，1：普通信息，2：相册信息
     */
    private void getMessage(Context context, int type) {
        // Modes other than 0 to 3 do nothing. Within this class, only 0 and 2 are ever passed.
        if (type == 0) {
            getMessageList(context);
            getGllaryList(context);
            getDisCover(context);
        } else if (type == 1) {
            getMessageList(context);
        } else if (type == 2) {
            getGllaryList(context);
        } else if (type == 3) {
            getDisCover(context);
        }
    }

    /**
     *
     * 获取发现的最新数
     *
     */
    synchronized private void getDisCover(Context context) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The current user's id is sent as "user_id".
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        YetuClient yetuClient = new YetuClient();
        yetuClient.getDiscover(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject res = null;
                try {
                    // If "data" is missing, res stays null and the callback returns without
                    // broadcasting.
                    res = response.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (res == null) {
                    return;
                }
                Gson gson = new Gson();
                String entityStr = res.toString();
                EntityDiscover entity = gson.fromJson(entityStr, EntityDiscover.class);
                // The new-dynamic part of the response supplies the count and icon that the
                // "HasDiscoverMsg" broadcast carries.
                EntityDiscover.New_dynamic_v2 newDynamicV2 = entity.getNew_dynamic_v2();
                Intent intent = new Intent();
                intent.setAction("HasDiscoverMsg");
                intent.putExtra("dynamicCount", newDynamicV2.getMsg_num());
                intent.putExtra("dynamicUrl", newDynamicV2.getUser_icon());
                // An implicit broadcast with only an action, so listeners register for
                // "HasDiscoverMsg".
                context.sendBroadcast(intent);
            }
        }, params);
    }

    private void getGllaryList(final Context context) {

        HashMap<Object, Object> params = new HashMap<>();
        // The request sends an empty parameter map.
        yeTuMsgClient.getGllaryMessageList(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                Log.d(TAG, "onSuccess: " + response.toString());
                JSONArray res = null;

                try {
                    // The "data.system" array is forwarded unparsed as the string extra
                    // "systemMsg", so receivers must parse it again. If the array is missing,
                    // nothing is broadcast.
                    res = response.getJSONObject("data").getJSONArray("system");
                } catch (JSONException e) {
                    Logger.e(e, "JPushReceiver.getGllaryList 从  JSON 获取数据失败");
                }
                if (null != res) {
                    Intent intent = new Intent();
                    intent.setAction("HasNewMessage");
                    intent.putExtra("systemMsg",res.toString());
                    context.sendBroadcast(intent);
                }
            }

        }, params);
    }


    /**
     * 用户信息
     *
     * @param context
     */
    public static void getMessageList(final Context context) {
        // The first of two chained requests: fetch the message ids, then fetch the list for those
        // ids in the callback.
        HashMap<Object, Object> params = new HashMap<>();
        yeTuMsgClient.getMessageIds(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                Log.d(TAG, "getMessageList: " + response.toString());
                Gson gson = new Gson();
                // The whole response is parsed into MessageIdWrapper, and its data list becomes
                // the id list for the second request.
                MessageIdWrapper messageIds = gson.fromJson(response.toString(), MessageIdWrapper.class);
                // Calls the two-argument overload, not this method recursively.
                getMessageList(context, messageIds.getData());
            }

        }, params);
    }

    /**
     * 获取消息列表
     *
     * @param context
     */
    private static void getMessageList(final Context context, final List<MessageIdEntity> idList) {
        HashMap<Object, Object> params = new HashMap<>();
        yeTuMsgClient.getMessageList(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                Log.d(TAG, "getMessageList2: " + response.toString());
                // Storage is handed to the executor before the EventBus posting below. Persistence
                // therefore runs on the worker thread while posting continues on this callback
                // thread, and the runnable parses the same response again on its own.
                mGetMessageThreadPool.execute(new ProcessMessageRunnable(context, response));
                Gson gson = new Gson();
                String result = response.toString();
                MessageListWrapper wrapper = gson.fromJson(result, MessageListWrapper.class);

                // getData() must be non-null here. A null msg_list only skips the posting.
                List<MessageListEntity> msg_list = wrapper.getData().getMsg_list();
                if (msg_list != null) {
                    for (int i = 0; i < msg_list.size(); i++) {
                        // Each entry with forward type "14" or "15" is posted on its own to the
                        // default EventBus as a MessageListEntity, independent of whether it was
                        // stored.
                        if ("14".equals(msg_list.get(i).getFoward_type())) {
                            EventBus.getDefault().post(msg_list.get(i));
                        }
                        else if ("15".equals(msg_list.get(i).getFoward_type())) {
                            EventBus.getDefault().post(msg_list.get(i));
                        }
                    }
                }
            }

        }, idList, params);
    }

    /**
     * Holds the context and the raw list response so that persistence runs off the network
     * callback thread.
     */
    public static class ProcessMessageRunnable implements Runnable {
        Context context;
        JSONObject result;

        ProcessMessageRunnable(@NonNull Context context, @NonNull JSONObject result) {
            this.context = context;
            this.result = result;
        }

        @Override
        public void run() {
            handlerMessageList(result);
        }

        /**
         * Everything runs inside one catch-all. A null data or msg_list, a missing account or a
         * non-numeric voice_len aborts the rest of the batch and also skips notifyPushArrival.
         */
        private void handlerMessageList(JSONObject response) {
            try {
                Gson gson = new Gson();
                String result = response.toString();
                MessageListWrapper wrapper = gson.fromJson(result, MessageListWrapper.class);
                // The size is read once, and each entry is then fetched by index from the wrapper.
                int len = wrapper.getData().getMsg_list().size();
                String toId = YetuApplication.getCurrentUserAccount().getUseId();
                Dao<Message, Integer> dao = MyDatabase.getMessageDao();
                for (int i = 0; i < len; i++) {
                    MessageListEntity entity = wrapper.getData().getMsg_list().get(i);
                    QueryBuilder<Message, Integer> builder;
                    try {
                        //查询该信息ID是否存在
                        builder = dao.queryBuilder();
                        // The msg_id is stored in the messageTitle column (see setMessageTitle
                        // below), so counting rows by messageTitle detects duplicates. An entry
                        // whose msg_id is already stored is skipped.
                        Where<Message, Integer> where = builder.setCountOf(true).where();
                        where.eq("messageTitle", entity.getMsg_id());
                        long count = dao.countOf(builder.prepare());
                        //已存在，则继续其他
                        if (count > 0) {
                            continue;
                        }
                    } catch (SQLException e) {
                        // If this lookup fails, the entry is not treated as a duplicate and
                        // processing continues to the insert.
                        if (YetuApplication.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    // The wrapper type is the sender kind and applies to the whole batch; the
                    // entity type is the kind of each message.
                    int type = wrapper.getData().getType();
                    int messageType = entity.getType();
                    // Message types 3 and 4 are never stored and never counted.
                    if (messageType == 3 || messageType == 4) {
                        continue;
                    }
                    Message message = new Message();
                    User user = new User();
                    message.setNickName(wrapper.getData().getName());
                    message.setMessageSource(wrapper.getData().getType());
                    String userIcon = wrapper.getData().getIcon_url();
                    // Personal messages are grouped under the wrapper's user_id.
                    String fromId = wrapper.getData().getUser_id();

                    //type:0:广播信息 1:个人，2，team
                    if (0 == type) {
                        // A broadcast message gets the current time in milliseconds as its sender
                        // id. The conversation lookup below then normally finds no row, so each
                        // broadcast message creates its own conversation with badge 1.
                        fromId = (System.currentTimeMillis()) + "";
                        message.setMessageIcon(userIcon);
                    }
                    // 球组信息
                    else if (2 == type) {
                        // Team messages are grouped under the league id and take the league icon
                        // for the conversation. The message icon and user id come from the
                        // individual entry.
                        fromId = wrapper.getData().getLeague_id();
                        userIcon = wrapper.getData().getLeague_icon_url();
                        message.setLeague_member_num(wrapper.getData().getLeague_member_num());

                        message.setMessageIcon(entity.getIcon_url());
                        message.setUser_id(entity.getUser_id());
                    }
                    // 个人信息
                    else if (1 == type) {
                        message.setMessageIcon(userIcon);
                    }
                    message.setMessageFrom(fromId);
                    message.setIcon(entity.getIcon());
                    message.setIcon_title(entity.getIcon_title());
                    message.setFoward_type(entity.getFoward_type());
                    message.setFoward_id(entity.getFoward_id());
                    message.setRank_type(entity.getRank_type());
                    message.setMessageTo(toId);
                    message.setMessageContent(entity.getContent());
                    message.setMessageFile(entity.getFile_url());
                    message.setMessageType(entity.getType());
                    message.setMessageDate(entity.getCreate_time());
                    // The msg_id goes into messageTitle, and the duplicate query above depends on
                    // this mapping.
                    message.setMessageTitle(entity.getMsg_id());
                    message.setEvent_num(entity.getEvent_num());
                    message.setReal_name(entity.getReal_name());
                    message.setIntegral(entity.getIntegral());
                    // voice_len must be a numeric string. A null or non-numeric value throws
                    // NumberFormatException, which escapes the SQLException catch and ends the
                    // whole batch.
                    message.setMessageFileSize(Integer.parseInt(entity.getVoice_len()));

                    //会话集合
                    user.setNickName(wrapper.getData().getName());
                    // For teams the conversation head is the league icon; otherwise it is the
                    // wrapper's icon.
                    user.setUserHead(userIcon);
                    user.setUserType(type);
                    try {
                        // The message is inserted before the conversation is updated. If the
                        // update then fails, the message stays stored, the badge is unchanged and
                        // onMessage is skipped.
                        dao.create(message);    //插入接收到得信息

                        //更新用户聊天列表
                        QueryBuilder<User, Integer> userBuilder = MyDatabase.getUserDao().queryBuilder();
                        Where<User, Integer> where = userBuilder.where();
                        where.eq("belongTo", toId).and().eq("userId", fromId);
                        PreparedQuery<User> preparedQuery = userBuilder.prepare();
                        List<User> users = MyDatabase.getUserDao().query(preparedQuery);
                        // Only the first matching row is updated.
                        if (users.size() > 0) {
                            User user_exist = users.get(0);
                            user_exist.setNickName(user.getNickName());
                            user_exist.setUserHead(user.getUserHead());
                            //正在聊天不增加未读数
                            if (!TextUtils.isEmpty(PushMessageReceiver.getCurrentChatId()) && PushMessageReceiver.getCurrentChatId().equals(fromId)) {
                                user_exist.setBadge(0);
                            } else {
                                user_exist.setBadge(user_exist.getBadge() + 1);
                            }
                            // The time is stored as the string form of create_time, so later
                            // messages overwrite it.
                            user_exist.setTime(entity.getCreate_time() + "");
                            MyDatabase.getUserDao().update(user_exist);
                        } else {
                            // A new conversation starts with one unread message.
                            user.setUserId(fromId);
                            user.setBadge(1);
                            user.setBelongTo(toId);
                            user.setTime(entity.getCreate_time() + "");
                            MyDatabase.getUserDao().create(user);
                        }
                        // Reached only after both the insert and the conversation write succeed.
                        onMessage(message);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // One broadcast is sent per batch, even when every entry was skipped.
                notifyPushArrival(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Static so that it can be called without a runnable; listeners match on the action
         * string.
         */
        public static void notifyPushArrival(Context context) {
            Intent intent = new Intent();
            intent.setAction("com.renrebex.action_push_arriva");
            intent.putExtra("action", "聊天");
            context.sendBroadcast(intent);
        }


        /**
         * Called once for each newly stored message. Forward types other than "11" and "12" leave
         * the stored auth_state unchanged.
         */
        private void onMessage(Message message) {
            // Forward type "11" (review passed) sets auth_state to "3", "12" (review refused) to "2".
            if ("11".equals(message.getFoward_type())) {
                AppSettings.getInstance().putString(context.getApplicationContext(), "auth_state", "3");
            } else if ("12".equals(message.getFoward_type())) {

                AppSettings.getInstance().putString(context.getApplicationContext(), "auth_state", "2");
            }
        }


    }

    /**
     * 上传ID,token
     * 当有YTID的时候才进行注册
     */
    private void processRegistrationIdReceiver(Context context) {
        // Nothing is sent without a logged-in account and a non-empty token. The next connection
        // event tries again.
        UserAccount userAccount = YetuApplication.getCurrentUserAccount();
        if (userAccount == null) {
            return;
        }
        String token = YetuApplication.getCurrentUserAccount().getToken();
        if (token == null || token.length() == 0) {
            return;
        }
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", "4");
        params.put("user_id", userAccount.getUseId());
        params.put("token", token);
        // If the SDK returns no registration id, the key is left out but the request is still
        // sent.
        String registrationID = JPushInterface.getRegistrationID(context.getApplicationContext());
        if (registrationID != null) {
            params.put("registration_id", registrationID);
        }
        params.put("device_type", "2");
        YetuClient yetuClient = new YetuClient();
        // The null listener means the result is ignored.
        yetuClient.sendToken(null, params);
    }

    /**
     * 点击推送:type=1调转首页 type= 2 调转登陆页
     */
    private void processNotifycationClick(Context context, NotificationMessage message) {
        // Uses its own mapping of "type", separate from processNotifyMessage. For example, type 0
        // opens a chat here, while there it triggers a full refresh.
        String extra = message.notificationExtras;
        if (extra == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extra);
            int type = object.getInt("type");
            switch (type) {
                case 0: {
                    startChatActivity(context, object);
                    break;
                }
                case 1: {
                    startMainActivity(context);
                    break;
                }
                case 2: {
                    startSplashActivity(context);
                    break;
                }
                case 4: {
                    try {
                        // Sleeps for two seconds on the calling thread before opening the event
                        // detail screen.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startEventActivity(context, object);
                    break;
                }
                case 9: {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startEventActivity(context, object);
                    break;
                }
                case 3: { //新闻通知栏
                    // getString throws when "target_id" is missing; the catch below then swallows
                    // it and no screen opens.
                    startNewsActivity(context, object.getString("target_id"));
                    break;
                }
                case 101: {
                    startMainActivity(context);
                    break;
                }
                case 102: {
                    startMainActivity(context);
                    break;
                }
                case 103: {
                    startOrderMessageListActivity(context);
                    break;
                }
                case 106: {
                    startScoreMesdsageActivity(context);
                    break;
                }
                case 107: {
                    // Types 107 and 108 both open the team-apply screen.
                    startActivity( context,ActivityTeamApply.class);
                    break;
                }
                case 108: {
                    startActivity( context,ActivityTeamApply.class);
                    break;
                }
                case 109: {
                    startActivity( context,ActivityMyNewFans.class);
                    break;
                }
                case 110: {
                    startActivity( context,ActivityCommentList.class);
                    break;
                }
                case 111: {
                    startActivity( context, ActivityZanList.class);
                    break;
                }
                // Any unlisted type opens the main screen.
                default:
                    startMainActivity(context);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startMainActivity(Context context) {
        ActivityManagerMine.getInstance().exit(MainActivity.class.getSimpleName());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK together with CLEAR_TASK replaces the whole task, leaving the main screen as
        // its only activity. NEW_TASK is also required because the context here may not be an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void startActivity(Context context,Class cls){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, cls);
        startActivity(context,intent);
    }

    /**
     * If a live front activity exists, the screen is started from it so that it stacks on the
     * current task. Otherwise it is started from the given context with NEW_TASK, which a
     * non-activity context requires.
     */
    private void startActivity(Context context, Intent intent) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = YetuApplication.mFrontActivity;
        if (activity != null && !activity.isFinishing()) {
            // isDestroyed is only checked above API level 17. A destroyed front activity falls
            // back to the context with NEW_TASK.
            if (Build.VERSION.SDK_INT > 17) {
                if (YetuApplication.mFrontActivity.isDestroyed()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }
            YetuApplication.mFrontActivity.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 成绩信息
     *
     * @param context
     */
    private void startScoreMesdsageActivity(Context context) {
        startActivity(context,ActivityScoreMessage.class);
    }

    /**
     * 跳转到新闻详情页
     *
     * @param context
     */
    private void startNewsActivity(Context context, String newsId) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, ActivityNewsInfoDetail.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("src", "小秘书");
        startActivity(context, intent);
    }


    /**
     * 赛事定单消息列表
     *
     * @param context
     */
    private void startOrderMessageListActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, ActivityOrderMessageList.class);
        startActivity(context, intent);
    }

    /**
     * 跳转到赛事详情页
     *
     * @param context
     */
    private void startEventActivity(Context context, JSONObject object) throws JSONException {
        // "target_id" is required; without it JSONException reaches processNotifycationClick's
        // catch and no screen opens.
        String target_id = object.getString("target_id");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, ActivityEventDetailMain.class);
        intent.putExtra("event_id", target_id);
        intent.putExtra("src", "小秘书");
        intent.putExtra("type", "1");
        // "alert" and "alert_flag" are optional. Note that the second is passed under the extra
        // key "alertflag".
        if (object.has("alert")) {
            intent.putExtra("alert", object.getString("alert"));
        }
        if (object.has("alert_flag")) {
            intent.putExtra("alertflag", object.getString("alert_flag"));
        }
        startActivity(context, intent);
    }


    private void startSplashActivity(Context context) {
        // CLEAR_TASK with NEW_TASK discards the existing task before the splash screen opens.
        Intent intent = new Intent(context, ActivitySplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void startChatActivity(Context context, JSONObject object) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The component is set from the app's package name and ChatActivity's class name.
        intent.setClassName(context.getPackageName(), ChatActivity.class.getName());
        intent.putExtra("fromWhere", "推送");
        // "id", "icon_url", "name" and "target_type" are all required. Any missing key throws, and
        // no chat opens.
        intent.putExtra("user_id", object.getString("id"));
        intent.putExtra("icon", object.getString("icon_url"));
        intent.putExtra("nikeName", object.getString("name"));
        // "vip_flag" defaults to "0" when absent.
        if (object.has("vip_flag")) {
            intent.putExtra("vip_flag", object.getString("vip_flag"));
        } else {
            intent.putExtra("vip_flag", "0");
        }
        // target_type "user" maps to targettype "1". Any other value is treated as a group, maps
        // to "2" and requires "member_num".
        if (object.getString("target_type").equals("user")) {
            intent.putExtra("targettype", "1");
        } else {
            intent.putExtra("targettype", "2");
            intent.putExtra("memberNum", object.getString("member_num"));
        }
        startActivity(context, intent);
    }

}
