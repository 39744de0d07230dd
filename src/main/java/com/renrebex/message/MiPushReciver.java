/*
 * Receives MiPush SDK callbacks and turns them into app actions. A tapped notification's JSON
 * content is read for its integer "type" and sent to a matching screen. An arrived notification
 * triggers a broadcast, a popup alert or a server fetch, and a successful registration uploads the
 * push token. Message-list fetches go through the shared static YeTuMsgClient and are handed to a
 * single-thread executor, where ProcessMessageRunnable stores new messages and per-sender badge
 * counts with ORMLite and then broadcasts a push-arrival intent. The static current chat id, set
 * from outside, decides whether a sender's badge is reset or incremented.
 */
package com.renrebex.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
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

/**
 * The SDK creates the receiver, so instance fields only cache the latest values seen by that
 * instance, while shared state (current chat id, HTTP client, executor) is static.
 */
public class MiPushReciver extends PushMessageReceiver {


    public static final String PREF_RETRY = "retryInterval";
    public static final String PREF_DEVICE_ID = "deviceID";
    public static final String PREF_STARTED = "isStarted";

    /**
     * Compared with the count argument of showNotificationCompat; a count of 0 or 5 is what
     * attaches the tap intent to the notification.
     */
    public static final int REF_MESSAGE_CHAT = 0;

    public static final String TAG = "MiPushReciver";
    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mReason;
    private String mCommand;

    /**
     * Static so the background ProcessMessageRunnable can read it without a receiver instance; it
     * is read on the executor thread and written by whoever calls setCurrentChatId.
     */
    private static String mCurrentChatId;
    /**
     * One client shared by every receiver instance and by the static getMessageList methods.
     */
    private static YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
    private long mResultCode = -1;

    /**
     * Set to the sender id of the open chat; while it equals a stored message's sender, that
     * sender's badge is reset to 0 instead of incremented, and null or empty makes every sender's
     * badge count up.
     */
    public static final void setCurrentChatId(String id) {
        mCurrentChatId = id;
    }

    public static final String getCurrentChatId() {
        return mCurrentChatId;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }

        Log.d(TAG, "onReceiveRegisterResult: 透传消息:" + miPushMessage.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Log.d(TAG, "onReceiveRegisterResult: 接收到消息:" + miPushMessage.toString());
        processNotifycationClick(context, miPushMessage);


    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);

        Log.d(TAG, "onReceiveRegisterResult: 接收到消息:" + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Log.d(TAG, "onReceiveRegisterResult: 接收到消息:" + miPushMessage.toString());
        processNotifyMessage(context, miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "onReceiveRegisterResult: 注册Id:" + mRegId);
                processRegistrationIdReceiver(context);
            }
        }
    }

    /**
     * Because the intent carries a custom category, only receivers whose filter lists both this
     * action and this category will get it.
     */
    private void notifyKickExit(Context context) {
        Intent intent = new Intent("com.renrebex.kick_exit");
        intent.addCategory("com.renrebex.appliction.category.kick_exit");
        context.sendBroadcast(intent);
    }

    /**
     * Passes MainActivity's simple name to ActivityManagerMine.exit before launching. NEW_TASK |
     * CLEAR_TASK then makes MainActivity the root of a fresh task, dropping whatever was stacked
     * in it, and NEW_TASK is needed anyway because the receiver's context is not an activity.
     */
    private void startMainActivity(Context context) {
        ActivityManagerMine.getInstance().exit(MainActivity.class.getSimpleName());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    //不需要参数
    private void startActivity(Context context, Class activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, activity);
        startActivity(context, intent);
    }

    /**
     * Starts from the live front activity when there is one, so the screen joins that task without
     * a new-task flag. When there is no front activity, or it is finishing, or on API 18+ it is
     * already destroyed, it starts from the receiver context with NEW_TASK, which Android requires
     * outside an activity. setFlags replaces any flags already on the intent.
     */
    private void startActivity(Context context, Intent intent) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (null == YetuApplication.mFrontActivity || YetuApplication.mFrontActivity.isFinishing()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (Build.VERSION.SDK_INT > 17 && YetuApplication.mFrontActivity.isDestroyed()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                YetuApplication.mFrontActivity.startActivity(intent);
            }
        }
    }


    private void startScoreMesdsageActivity(Context context) {
        startActivity(context, ActivityScoreMessage.class);
    }

    /**
     * The news id is passed through as "news_id", with a fixed "src" extra marking the screen as
     * opened from a push.
     */
    private void startNewsActivity(Context context, String newsId) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, ActivityNewsInfoDetail.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("src", "小秘书");
        startActivity(context, intent);
    }

    private void startOrderMessageListActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, ActivityOrderMessageList.class);
        startActivity(context, intent);
    }

    /**
     * target_id is required: if it is missing, getString throws JSONException, which reaches
     * processNotifycationClick's catch and no screen opens. "alert" and "alert_flag" are optional,
     * and the flag is forwarded under the key "alertflag".
     */
    private void startEventActivity(Context mContext, JSONObject json) throws JSONException {
        String event_id = json.getString("target_id");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(mContext, ActivityEventDetailMain.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("src", "小秘书");
        intent.putExtra("type", "1");


        if (json.has("alert")) {
            intent.putExtra("alert", json.getString("alert"));
        }

        if (json.has("alert_flag")) {
            intent.putExtra("alertflag", json.getString("alert_flag"));
        }
        startActivity(mContext, intent);
    }

    /**
     * Clears the task and reopens the splash screen; processNotifycationClick uses it for type 2.
     */
    private void startSplashActivity(Context mContext) {
        Intent intent = new Intent(mContext, ActivitySplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Keys id, icon_url, name and target_type are required and throw JSONException when missing.
     * vip_flag defaults to "0". Any target_type other than "user" is treated as a group and also
     * requires member_num. Example:
     * {"type":0,"id":"42","icon_url":"u","name":"A","target_type":"user"} opens the chat with
     * targettype "1" and vip_flag "0".
     */
    private void startChatActivity(Context mContext, JSONObject json) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(mContext.getPackageName(), ChatActivity.class.getName());
        intent.putExtra("fromWhere", "推送");
        intent.putExtra("user_id", json.getString("id"));
        intent.putExtra("icon", json.getString("icon_url"));
        intent.putExtra("nikeName", json.getString("name"));
        if (json.has("vip_flag")) {
            intent.putExtra("vip_flag", json.getString("vip_flag"));
        } else {
            intent.putExtra("vip_flag", "0");
        }

        if (json.getString("target_type").equals("user")) {
            intent.putExtra("targettype", "1");
        } else {
            intent.putExtra("targettype", "2");
            intent.putExtra("memberNum", json.getString("member_num"));
        }
        startActivity(mContext, intent);
    }


    /**
     * Opens the same chat screen as startChatActivity but passes only a league id and a source
     * marker, with no user fields.
     */
    private void startTeamActivity(Context context, String league_id) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context.getPackageName(), ChatActivity.class.getName());
        intent.putExtra("fromWhere", "推送");
        intent.putExtra("league_id", league_id);
        intent.putExtra("zgsrc", "野途小秘书");
        startActivity(context, intent);

    }


    //消息进来后点击事件
    private void processNotifycationClick(Context context, MiPushMessage message) {
        String notifyString = message.getContent();
        if (notifyString == null)
            return;
        try {
            JSONObject jObj = new JSONObject(notifyString);
            int msgType = jObj.getInt("type");
            switch (msgType) {
                case 0:
                    startChatActivity(context, jObj);
                    break;
                case 1:
                    startMainActivity(context);
                    break;
                case 2:
                    startSplashActivity(context);
                    break;
                case 3:
                    startNewsActivity(context, jObj.getString("target_id"));
                    break;
                case 4:
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startEventActivity(context, jObj);
                    break;
                case 9:
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startEventActivity(context, jObj);
                    break;
                case 101:
                    startMainActivity(context);
                    break;
                case 102:
                    startMainActivity(context);
                    break;
                case 103:
                    startOrderMessageListActivity(context);
                    break;
                case 106:
                    startScoreMesdsageActivity(context);
                    break;
                case 107:
                    startActivity(context, ActivityTeamApply.class);
                    break;
                case 108:
                    startActivity(context, ActivityTeamApply.class);
                    break;
                case 109:
                    startActivity(context, ActivityMyNewFans.class);
                    break;
                case 110:
                    startActivity(context, ActivityCommentList.class);
                    break;
                case 111:
                    startActivity(context, ActivityZanList.class);
                    break;
                default:
                    startMainActivity(context);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to arrival without opening a screen. Types 0, 1 and 101 refresh all three lists, 2
     * broadcasts the kick-exit intent, and 4 shows an in-app alert. The other listed 1xx types
     * refresh only the system-message list, and anything else is ignored.
     */
    private void processNotifyMessage(Context context, MiPushMessage message) {
        String title = message.getTitle();
        String notifyString = message.getContent();
        if (notifyString == null)
            return;
        try {
            JSONObject jObj = new JSONObject(notifyString);
            int msgType = jObj.getInt("type");
            switch (msgType) {
                case 0:
                    setBroadcastSender(context);
                    break;
                case 1:
                    setBroadcastSender(context);
                    break;
                case 2:
                    notifyKickExit(context);

                    break;
                case 4:
                    // Needs a tracked current activity and a non-null title. A missing target_id
                    // makes getString throw JSONException, which the catch below swallows, so no
                    // alert is shown.
                    if (ActivityManagerMine.getInstance().currentActivity() != null && title != null && jObj.getString("target_id") != null) {
                        ActivityManagerMine.getInstance().currentActivity().showMessageAlert(title, jObj.getString("target_id"), "4");
                    }
                    break;
                case 101:
                    setBroadcastSender(context);
                    break;
                case 102:
                    getMessage(context, 2);
                    break;
                case 103:
                    getMessage(context, 2);
                    break;
                case 106:
                    getMessage(context, 2);
                    break;
                case 107:
                    getMessage(context, 2);
                    break;
                case 108:
                    getMessage(context, 2);
                    break;
                case 109:
                    getMessage(context, 2);
                    break;
                case 110:
                    getMessage(context, 2);
                    break;
                case 111:
                    getMessage(context, 2);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing unless a user account exists and its token is non-empty.
     */
    private void processRegistrationIdReceiver(Context context) {

        final UserAccount userAccount = YetuApplication.getCurrentUserAccount();
        if (userAccount == null) {
            return;
        }
        final String token = YetuApplication.getCurrentUserAccount().getToken();
        if (token == null || token.length() == 0) {
            return;
        }

        HashMap<Object, Object> requestToken = new HashMap<>();
        requestToken.put("type", "4");
        requestToken.put("user_id", userAccount.getUseId());
        requestToken.put("token", token);
        // registration_id is read from JPushInterface for the application context and is left out
        // of the request when that call returns null.
        String regId = JPushInterface.getRegistrationID(context.getApplicationContext());

        if (regId != null) {
            requestToken.put("registration_id", regId);
        }

        // The request is sent with a null listener, so its outcome is not observed here.
        requestToken.put("device_type", "2");
        YetuClient yetuClient = new YetuClient();

        yetuClient.sendToken(null, requestToken);

    }


    /**
     * Refreshes every list (getMessage type 0) rather than only the chat list.
     */
    private void setBroadcastSender(Context context) {
        getMessage(context, 0);
    }




    /**
     * Builds a single notification whose text is formatted from badge + 1 and the sender name.
     * Sound and vibration are chosen from the current account's hasVoice/hasShake flags, where 0
     * means on. It reads the current user account with no null check, so it needs a logged-in
     * user.
     */
    private void showNotificationCompat(Context context, String sender, int count, int badge) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo_smal, 1)
                .setContentTitle(context.getString(com.chad.library.R.string.app_name))
                .setContentText(context.getString(R.string.msg_count_, (badge + 1), sender)).setWhen(System.currentTimeMillis());
        // Both flags 0 gives the default sound plus vibration. The pattern {0,300,500,700} means
        // no delay, vibrate 300 ms, pause 500 ms, vibrate 700 ms.
        if ((0 == YetuApplication.getCurrentUserAccount().getHasVoice()) && (0 == YetuApplication.getCurrentUserAccount().getHasShake()))//响铃+震动
        {
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setVibrate(new long[] {0, 300, 500, 700});
        } else if ((0 == YetuApplication.getCurrentUserAccount().getHasVoice()) && (0 == YetuApplication.getCurrentUserAccount().getHasShake()))
        {
            builder.setSound(null);
            builder.setVibrate(null);
        }

        // Sound on, vibration off.
        if ((0 == YetuApplication.getCurrentUserAccount().getHasVoice()) && (0 != YetuApplication.getCurrentUserAccount().getHasShake()))//响铃不震动
        {
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setVibrate(null);
        }

        // Vibration on, sound off. When both flags are non-zero, none of these branches runs and
        // the builder keeps its defaults.
        if ((0 != YetuApplication.getCurrentUserAccount().getHasVoice()) && (0 == YetuApplication.getCurrentUserAccount().getHasShake()))//震动不响铃
        {
            builder.setSound(null);
            builder.setVibrate(new long[] {0, 300, 500, 700});
        }


        Intent intent = new Intent(context, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setAction(Intent.ACTION_MAIN);
        intent.setClass(context, MainActivity.class);

        intent.putExtra("fromWhere", "pushService");
        intent.putExtra("userIdChating", "pushService");
        // SINGLE_TOP lets an existing MainActivity on top receive the intent instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MainActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent already registered with
        // request code 0.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only counts 0 or 5 make the notification tappable; for any other count, tapping it opens
        // nothing.
        if (REF_MESSAGE_CHAT == count || 5 == count) {
            builder.setContentIntent(resultPendingIntent);
        }
        // A fixed notification id of 0 means each call replaces the previous notification instead
        // of adding another.
        getNotificationManager(context).notify(0, builder.build());
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A single worker thread writes batches one at a time in arrival order, so the duplicate check
     * in a batch sees rows inserted by earlier batches.
     */
    private static ExecutorService mGetMessageThreadPool = Executors.newSingleThreadExecutor();

    // 0: all lists, 1: message list, 2: system message list, 3: discover
    private void getMessage(Context context, int type) {
        // Type 0 fires three independent requests whose responses may arrive in any order. Values
        // outside 0–3 do nothing.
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
     * Sends an empty parameter map. On success it broadcasts "HasNewMessage" with data.system as
     * JSON text, and when data or system is missing it logs the error and broadcasts nothing. Only
     * onSuccess is overridden here.
     */
    private void getGllaryList(final Context context) {
        HashMap<Object, Object> requestParams = new HashMap<>();
        yeTuMsgClient.getGllaryMessageList(new BasicHttpListener() {
            public void onSuccess(JSONObject result) {
                Log.d("MiPushReciver", "getMessageList4: " + result.toString());
                JSONArray systemArray = null;
                try {
                    systemArray = result.getJSONObject("data").getJSONArray("system");
                } catch (JSONException e) {
                    Logger.e(e, "JPushReceiver.getGllaryList 从  JSON 获取数据失败");
                }
                if (systemArray != null) {
                    Intent intent = new Intent();
                    intent.setAction("HasNewMessage");
                    intent.putExtra("systemMsg", systemArray.toString());
                    context.sendBroadcast(intent);
                }
            }
        }, requestParams);
    }


    /**
     * A two-step fetch: first the message ids, then the messages for those ids. It is public and
     * static, so code that has no receiver instance can trigger a refresh.
     */
    public static void getMessageList(final Context context) {
        HashMap<Object, Object> requestParams = new HashMap<>();
        yeTuMsgClient.getMessageIds(new BasicHttpListener() {
            public void onSuccess(JSONObject result) {
                Log.d("MiPushReciver", "getMessageList2: " + result.toString());
                // Gson maps the whole response onto MessageIdWrapper, and its data list is passed
                // on as is, even if it is null.
                MessageIdWrapper messageIdWrapper = new Gson().fromJson(result.toString(), MessageIdWrapper.class);
                List<MessageIdEntity> messageIds = messageIdWrapper.getData();
                getMessageList(context, messageIds);
            }
        }, requestParams);
    }

    /**
     * On success the raw JSON goes to the executor for storage first, and then the same response
     * is parsed again on the callback thread. The two paths run independently, so EventBus
     * subscribers may get an entry before it is written to the database.
     */
    private static void getMessageList(final Context context, List<MessageIdEntity> msgIds) {
        HashMap<Object, Object> requestParams = new HashMap<>();
        yeTuMsgClient.getMessageList(new BasicHttpListener() {
            public void onSuccess(JSONObject result) {
                Log.d("MiPushReciver", "getMessageList3: " + result.toString());
                mGetMessageThreadPool.execute(new ProcessMessageRunnable(context, result));

                MessageListWrapper listWrapper = new Gson().fromJson(result.toString(), MessageListWrapper.class);


                List<MessageListEntity> enties = listWrapper.getData().getMsg_list();

                // A batch without msg_list posts nothing, although the storage task was already
                // queued above.
                if (null == enties) {
                    return;
                }

                // Only entries whose foward_type is "14" or "15" are posted to EventBus, each as
                // its own MessageListEntity event.
                for (int i = 0; i < enties.size(); i++) {
                    if ("14".equals(enties.get(i).getFoward_type())) {
                        EventBus.getDefault().post(enties.get(i));
                    } else if ("15".equals(enties.get(i).getFoward_type())) {
                        EventBus.getDefault().post(enties.get(i));
                    }
                }

            }
        }, msgIds, requestParams);
    }

    /**
     * Synchronized on the receiver instance. It needs a current user account to supply user_id.
     */
    private synchronized void getDisCover(final Context context) {
        Map<Object, Object> params = new HashMap<>();
        UserAccount user = YetuApplication.getCurrentUserAccount();
        String userId = user.getUseId();
        params.put("user_id", userId);
        YetuClient yuntuClient = new YetuClient();
        yuntuClient.getDiscover(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = json.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A response without a "data" object is dropped without a broadcast.
                if (jsonObject == null) {
                    return;
                }

                String jsonString = jsonObject.toString();
                Gson gson = new Gson();
                EntityDiscover entity = gson.fromJson(jsonString, EntityDiscover.class);

                // Only the new_dynamic_v2 part is used: its message count and user icon go out in
                // a "HasDiscoverMsg" broadcast.
                EntityDiscover.New_dynamic_v2 enty = entity.getNew_dynamic_v2();

                Intent intent = new Intent();

                intent.setAction("HasDiscoverMsg");

                intent.putExtra("dynamicCount", enty.getMsg_num());

                intent.putExtra("dynamicUrl", enty.getUser_icon());

                context.sendBroadcast(intent);
            }
        }, params);
    }

    private void log(String msg) {
        Logger.t("JPushReceiver").d(msg);
    }

    /**
     * Static so it holds no reference to the receiver. It keeps the context only to send
     * broadcasts and write settings once storage finishes.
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
         * For each entry: skip it if already stored, skip message types 3 and 4, then insert a
         * Message row and add or update the sender's User row. Any exception outside the per-entry
         * SQL catches, such as a parse failure, ends the whole batch and skips the push-arrival
         * broadcast.
         */
        private void handlerMessageList(JSONObject json) {
            try {
                MessageListWrapper listWrapper = new Gson().fromJson(json.toString(), MessageListWrapper.class);
                int type = 0;
                int size = listWrapper.getData().getMsg_list().size();
                String messageTo = YetuApplication.getCurrentUserAccount().getUseId();
                Dao<Message, Integer> messageDao = MyDatabase.getMessageDao();
                for (int i = 0; i < size; i++) {
                    MessageListEntity enty = listWrapper.getData().getMsg_list().get(i);
                    try {
                        QueryBuilder<Message, Integer> messageBuilder = messageDao.queryBuilder();
                        // The entry's msg_id is stored in the messageTitle column, so counting
                        // rows with that title serves as the duplicate check.
                        messageBuilder.setCountOf(true);// 设置查数目
                        Where<Message, Integer> where = messageBuilder.where();
                        where.eq("messageTitle", enty.getMsg_id());
                        PreparedQuery<Message> messageQuery = messageBuilder.prepare();
                        long count = messageDao.countOf(messageQuery);

                        if (0 < count) {
                            continue;
                        }
                    } catch (SQLException e) {
                        if (YetuApplication.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    // The batch-level type is the same for every entry; it picks how the sender id
                    // and icons are chosen below.
                    type = listWrapper.getData().getType();

                    int msgType = enty.getType();
                    if (msgType == 3 || msgType == 4) {
                        continue;
                    }
                    Message message = new Message();
                    User user = new User();
                    message.setNickName(listWrapper.getData().getName());
                    message.setMessageSource(listWrapper.getData().getType());
                    String icon_url = listWrapper.getData().getIcon_url();
                    String messageFrom = listWrapper.getData().getUser_id();
                    // Type 0 uses the current time in milliseconds as the sender id, so such
                    // messages normally each get their own User row. Type 2 keys by league id and
                    // takes the league icon for the User row and the entry's own icon for the
                    // message. Type 1 keeps the batch user_id.
                    if (0 == type) {
                        messageFrom = System.currentTimeMillis() + "";
                        message.setMessageIcon(icon_url);
                    } else if (2 == type) {
                        //是球队
                        messageFrom = listWrapper.getData().getLeague_id();
                        icon_url = listWrapper.getData().getLeague_icon_url();
                        message.setLeague_member_num(listWrapper.getData().getLeague_member_num());

                        message.setMessageIcon(enty.getIcon_url());
                        message.setUser_id(enty.getUser_id());
                    } else if (1 == type) {
                        message.setMessageIcon(icon_url);
                    }
                    message.setMessageFrom(messageFrom);
                    message.setIcon(enty.getIcon());
                    message.setIcon_title(enty.getIcon_title());
                    message.setFoward_type(enty.getFoward_type());
                    message.setFoward_id(enty.getFoward_id());
                    message.setRank_type(enty.getRank_type());
                    message.setMessageTo(messageTo);
                    message.setMessageContent(enty.getContent());
                    message.setMessageFile(enty.getFile_url());
                    message.setMessageType(enty.getType());
                    message.setMessageDate(enty.getCreate_time());
                    message.setMessageTitle(enty.getMsg_id());
                    message.setEvent_num(enty.getEvent_num());
                    message.setReal_name(enty.getReal_name());
                    message.setIntegral(enty.getIntegral());
                    // voice_len must parse as an integer: a null or non-numeric value throws
                    // NumberFormatException, which the outer catch takes, ending the rest of the
                    // batch.
                    message.setMessageFileSize(Integer.parseInt(enty.getVoice_len()));
                    user.setNickName(listWrapper.getData().getName());
                    user.setUserHead(icon_url);
                    user.setUserType(type);

                    try {
                        messageDao.create(message);
                        // A User row is identified by the owner (belongTo, the logged-in user)
                        // together with the sender id, so the same sender is counted separately
                        // for each account on the device.
                        PreparedQuery<User> query = MyDatabase.getUserDao().queryBuilder().where().eq("belongTo", messageTo).and().eq("userId", messageFrom).prepare();
                        List<User> userList = MyDatabase.getUserDao().query(query);
                        if (userList.size() > 0) {
                            User userOld = userList.get(0);
                            userOld.setNickName(user.getNickName());
                            userOld.setUserHead(user.getUserHead());
                            // Badge example: an existing badge of 2 becomes 3, but becomes 0 if
                            // the open chat's id equals this sender id.
                            if (!TextUtils.isEmpty(MiPushReciver.getCurrentChatId()) && MiPushReciver.getCurrentChatId().equals(messageFrom)) {
                                userOld.setBadge(0);
                            } else {
                                userOld.setBadge(userOld.getBadge() + 1);
                            }
                            userOld.setTime(enty.getCreate_time() + "");
                            MyDatabase.getUserDao().update(userOld);
                        } else {
                            user.setUserId(messageFrom);
                            user.setBadge(1);
                            user.setBelongTo(messageTo);
                            user.setTime(enty.getCreate_time() + "");
                            MyDatabase.getUserDao().create(user);
                        }
                        // Runs only after both database writes succeed. An SQLException is
                        // printed, and the loop moves on to the next entry.
                        onMessage(message);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Broadcast once per batch, even when every entry was skipped as a duplicate.
                notifyPushArrival(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //标记推送到达
        public static void notifyPushArrival(Context context) {
            Intent intent = new Intent();

            intent.setAction("com.renrebex.action_push_arriva");

            intent.putExtra("action", "聊天");

            context.sendBroadcast(intent);
        }

        /**
         * Only foward_type "11" or "12" changes the stored auth_state, writing "3" or "2" through
         * the application context, and other types leave it as it is.
         */
        private void onMessage(Message message) {

            if ("11".equals(message.getFoward_type())) {//收到 11 代表审核通过
                AppSettings.getInstance().putString(context.getApplicationContext(), "auth_state", "3");
            } else if ("12".equals(message.getFoward_type())) {//收到 12 代表审核未通过
                AppSettings.getInstance().putString(context.getApplicationContext(), "auth_state", "2");
            }

        }
    }
}
