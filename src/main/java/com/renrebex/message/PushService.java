/*
 * Keeps an MQTT subscription open to a broker on a topic built from MQTT_CLIENT_ID and the device
 * ID kept in preferences, and turns each pushed message into HTTP fetches whose listeners
 * broadcast intents and post notifications. Callers drive it with intents handled in
 * onStartCommand, and AlarmManager pending intents fire the 4-minute keep-alive ping and the
 * backed-off reconnect in the same way. connect() builds an MQTTConnection, whose constructor
 * connects, subscribes, marks the service started and schedules the keep-alive. A lost connection,
 * a failed ping or a network change clears connection and may schedule a reconnect. The started
 * flag is mirrored in preferences so that a recreated service can reconnect from onCreate.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.EntitySystems;
import com.renrebex.entity.MessageIdWrapper;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.LogT;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.UserHomeEntity;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.ofmy.ActivityGllaryInformations;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its current MQTTConnection in connection, which is null while disconnected; start, stop,
 * connect and keep-alive are synchronized on this instance, so intents and connectivity callbacks
 * do not interleave inside them.
 */
@SuppressLint("NewApi")
public class PushService extends Service {

	/**
	 * Serves as the log tag and also names the SharedPreferences file that onCreate opens.
	 */
	public static final String TAG = "PushService";
	/**
	 * Used as both extra key and expected value: an intent carrying extra "200" with value "200"
	 * starts the connection in onStartCommand.
	 */
	private final String ackCode = "200";
	/**
	 * Mirrors the started field so that a recreated service instance can see whether it was
	 * connected before.
	 */
	public static final String PREF_STARTED = "isStarted";
	/**
	 * connect() only logs and returns when this preference has no value; no connection is made
	 * without it.
	 */
	public static final String PREF_DEVICE_ID = "deviceID";
	/**
	 * Last reconnect delay in milliseconds, read and rewritten by scheduleReconnect to grow the
	 * backoff.
	 */
	public static final String PREF_RETRY = "retryInterval";
	private boolean started;
	/**
	 * Shared by the connection's listeners to request message IDs, message lists and the gallery
	 * list.
	 */
	YeTuMsgClient msgClient = new YeTuMsgClient();
	// Constants
	public static final String ACTION_PUSH_ARRIVA = "com.renrebex.action_push_arriva";
	public static final String ACTION_EXIT_ARRIVA = "exit";
	/**
	 * Broadcast action value that DiscoverListener sends as a literal string.
	 */
	public static final String ACTION_DISCOVER_ARRIVA = "HasDiscoverMsg";
	/**
	 * Broadcast action value that SystemMessageListener sends as a literal string.
	 */
	public static final String ACTION_IMAGE_ARRIVA = "HasNewMessage";

	// push reference category
	public static final int REF_MESSAGE_CHAT = 0;
	/**
	 * Passed as the tablet argument of showNotification, where any value other than
	 * REF_MESSAGE_CHAT takes the second branch.
	 */
	public static final int REF_EVENT = 1;
	public static final int REF_DATA = 2;

	// 接收到的消息
	public static String msgText = "";

	// static variables
	static int port = 1883;
	/**
	 * Created once per process in onCreate and handed to every MqttClient built after that.
	 */
	static MqttClientPersistence persistence = null;
	/**
	 * A clean session drops the broker-side subscription on each connect, so the MQTTConnection
	 * constructor subscribes again every time.
	 */
	private static boolean cleanSession = true;
	/**
	 * Passed to MqttConnectOptions, which counts it in seconds; the app's own ping alarm fires
	 * every 240 seconds on top of it.
	 */
	private static short keepAliveInterval = 900;
	private static int[] attemptCounter = new int[1];

	static int connectState = 0;
	static boolean reconnecting = false;

	/**
	 * The action constants below are computed once at class initialisation. Reassigning this field
	 * later changes the client ID and topics but not those actions.
	 */
	public static String MQTT_CLIENT_ID = "wildto";
	public static final String ACTION_START = MQTT_CLIENT_ID + ".START";
	public static final String ACTION_STOP = MQTT_CLIENT_ID + ".STOP";
	public static final String ACTION_KEEPALIVE = MQTT_CLIENT_ID + ".KEEP_ALIVE";
	public static final String ACTION_RECONNECT = MQTT_CLIENT_ID + ".RECONNECT";
	public static final String ACTION_SET_CURRENT_CHAT_ID = MQTT_CLIENT_ID + ".CURRENT_CHAT_ID";

	/**
	 * Title used by showNotification; showCompatNotification takes its title from a string
	 * resource instead.
	 */
	public static String NOTIF_TITLE = "Trailhub";
	private static int notifyCount = 0;
	
	static Boolean enabled = true;


	/**
	 * Set in onCreate and again on each successful connect; scheduleReconnect measures the elapsed
	 * time from it to choose the backoff.
	 */
	long startTime;
	/**
	 * Written by onStartCommand when an intent carries the ACTION_SET_CURRENT_CHAT_ID extra.
	 */
	String currentChatId;
	Messenger messenger;
	SharedPreferences preferences;
	/**
	 * Stays null when opening the log failed; logMessage and onDestroy check for that.
	 */
	private ConnectionLog connectionLog;
	private NotificationManager notificationManager;
	private ConnectivityManager connectivityManager;
	MQTTConnection connection;
	/**
	 * Incremented by ConnectHandler on each chat push and passed as count, so the shown number
	 * grows for the life of this instance.
	 */
	int unreadCount = 0;

	/**
	 * Hands this instance to components that bind to the service in the same process.
	 */
	private final IBinder binder = new LocalBinders(this);

	Handler handler = null;
	/**
	 * Replaced by UserHomeListener with the parsed profile after each connect.
	 */
	UserHomeEntity userHome = new UserHomeEntity();
	/**
	 * Built while the service is constructed on the main thread, so runnables posted to it by
	 * messageArrived run on the main Looper.
	 */
	Handler connectHandler = new ConnectHandler(this);
	// This inspects the connectivity changes.
	BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	public PushService() {
	}

	/**
	 * Static forwarders used by the nested classes, which reach the service through their own
	 * field.
	 */
	static void logStatus(PushService service, String message) {
		service.logStatus(message);
	}

	static void setStarted(PushService service, boolean started) {
		service.setStarted(started);
	}

	private void logStatus(String string) {
		logMessage(string, null);
	}

	/**
	 * A throwable logs at error level with its stack trace, otherwise at info level. The line is
	 * also appended to the connection log, and write errors there are ignored.
	 */
	final void logMessage(String string, Throwable t) {
		if (t != null) {
			Log.e(TAG, string, t);
		} else {
			Log.i(TAG, string);
		}
		if (connectionLog != null) {
			try {
				connectionLog.println(string);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Builds a legacy Notification from the account's voice and shake flags, where a value of 0
	 * switches that effect on. It shows "(count+1条)" before the text and replaces any earlier
	 * notification with id 0.
	 */
	final void showNotification(String text, int tablet, int count) {
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.icon = R.drawable.d_alert_messages;
		notification.ledARGB = Color.RED;
		// An off time of 0 with an on time of 1 asks for a steady red light rather than a blink.
		notification.ledOffMS = 0;
		notification.ledOnMS = 1;
		notification.when = System.currentTimeMillis();
		YetuApplication.getCurrentUserAccount().getHasVoice();
		
		// Both flags at 0 enable every default effect (sound, vibration and lights).
		if (YetuApplication.getCurrentUserAccount().getHasVoice() == 0 && YetuApplication.getCurrentUserAccount().getHasShake() == 0) {
			notification.defaults |= Notification.DEFAULT_ALL;
		} else if (YetuApplication.getCurrentUserAccount().getHasVoice() == 0 && YetuApplication.getCurrentUserAccount().getHasShake() == 0) {
			notification.sound = null;
			notification.vibrate = null;
		}
		// Voice 0 with shake set gives sound without vibration; the reverse case below gives
		// vibration without sound. With both flags non-zero, no default effect is set.
		if (YetuApplication.getCurrentUserAccount().getHasVoice() == 0 && YetuApplication.getCurrentUserAccount().getHasShake() != 0) {
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.vibrate = null;
		}
		if (YetuApplication.getCurrentUserAccount().getHasVoice() != 0 && YetuApplication.getCurrentUserAccount().getHasShake() == 0) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.sound = null;
		}
		Intent notificationIntent = null;
		PendingIntent contentIntent= null;
		// Both branches finish with setClass(MainActivity), which replaces the component given to
		// the constructor. Request code 0 and flags 0 return the same PendingIntent each time, so
		// the extras already stored with it are kept.
		if (tablet == REF_MESSAGE_CHAT) {
			notificationIntent = new Intent(this, ChatActivity.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.setClass(this, MainActivity.class);
			notificationIntent.putExtra("fromWhere", "pushService");
			notificationIntent.putExtra("userIdChating", "pushService");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		} else {
			notificationIntent = new Intent(this, ActivityGllaryInformations.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.setClass(this, MainActivity.class);
			notificationIntent.putExtra("fromWhere", "pushService");
			notificationIntent.putExtra("userIdChating", "pushService");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		}
		// count is zero-based, so 0 shows "(1条)" before the text and 2 shows "(3条)".
		notification.setLatestEventInfo(this, NOTIF_TITLE, ("("+(count + 1 )+"条)")+text, contentIntent);
		// Id 0 is also used by showCompatNotification, so each new notification replaces the one
		// before it.
		notificationManager.notify(0, notification);
	}

	private void setStarted(boolean started) {
		// commit() writes synchronously before the field is updated, so a restart right after
		// still reads the new value.
		preferences.edit().putBoolean(PREF_STARTED, started).commit();
		this.started = started;
	}

	/**
	 * Each of these helpers delivers its action to onStartCommand and creates the service first if
	 * it is not running.
	 */
	public static void actionPing(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(PushService.ACTION_KEEPALIVE);
		context.startService(intent);
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context,PushService.class);
		intent.setAction(PushService.ACTION_START);
		context.startService(intent);
	}
	
	public static void actionStop(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(PushService.ACTION_STOP);
		context.startService(intent);
	}
	// 兼容模式
	@SuppressWarnings("deprecation")
	final void showCompatNotification(String text, int tablet, int count) {
		// Uses the support builder with the same flag rules, except that both flags at 0 give the
		// default sound plus the vibration pattern 0, 300, 500, 700 ms (wait, on, off, on).
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher, 1).setContentTitle(getString(R.string.detla_activities)).setContentText("(" + (count + 1) + "条)" + text)
				.setWhen(System.currentTimeMillis());
		if (YetuApplication.getCurrentUserAccount().getHasVoice() == 0 && YetuApplication.getCurrentUserAccount().getHasShake() == 0) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
			long[] pattern = { 0, 300, 500, 700 };
			builder.setVibrate(pattern);
		} else if (YetuApplication.getCurrentUserAccount().getHasVoice() == 0 && YetuApplication.getCurrentUserAccount().getHasShake() == 0) {
			builder.setSound(null);
			builder.setVibrate(null);
		}
		if (YetuApplication.getCurrentUserAccount().getHasVoice() == 0 && YetuApplication.getCurrentUserAccount().getHasShake() != 0) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setVibrate(null);
		}
		if (YetuApplication.getCurrentUserAccount().getHasVoice() != 0 && YetuApplication.getCurrentUserAccount().getHasShake() == 0) {
			builder.setSound(null);
			long[] pattern = { 0, 300, 500, 700 };
			builder.setVibrate(pattern);
		}
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.setClass(this, MainActivity.class);
		notificationIntent.putExtra("fromWhere", "pushService");
		notificationIntent.putExtra("userIdChating", "pushService");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		// The TaskStackBuilder puts MainActivity's parent stack under the intent, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent.
		PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		// A tap target is attached only for tablet values 0 and 5.
		if (tablet == 0 || tablet == 5) {
			builder.setContentIntent(contentIntent);
		}
		notificationManager.notify(0, builder.build());
	}

	/**
	 * A new instance starts with started false, so when the preference still says true a stale
	 * keep-alive alarm is cancelled and the connection is opened again.
	 */
	private void recoverService() {
		if (wasStarted()) {
			logStatus("Handling crashed service...");
			cancelKeepAlive();
			startConnection();
		}
	}

	private boolean wasStarted() {
		return preferences.getBoolean(PREF_STARTED, false);
	}

	/**
	 * The receiver is registered after the connect attempt whether or not it succeeded, so a later
	 * network change can call reconnect().
	 */
	private synchronized void startConnection() {
		YetuLog.d("Starting service...");
		if (started) {
			YetuLog.d(TAG, "Attempt to start connection that is already active");
		} else {
			connect();
			registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * Clears the flag, unregisters the receiver and cancels any pending reconnect before closing
	 * the client; disconnect() also cancels the keep-alive alarm.
	 */
	private synchronized void stopConnection() {
		if (!started) {
			Log.w(TAG, "Attempt to stop connection not active.");
		} else {
			setStarted(false);
			unregisterReceiver(connectivityReceiver);
			cancelReconnect();
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	/**
	 * The MQTTConnection constructor does network I/O on the calling thread. On MqttException the
	 * field is not assigned, the stack trace is printed and no retry is scheduled here.
	 */
	private synchronized void connect() {
		logStatus("Connecting...");
		String deviceID = preferences.getString(PREF_DEVICE_ID, null);
		if (deviceID == null) {
			YetuLog.d("Device ID not found.");
		} else {
			try {
				// The system property yetu.push.host points the connection at another broker.
				connection = new MQTTConnection(this, System.getProperty("yetu.push.host", "203.0.113.10"), deviceID);
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs for each keep-alive alarm. The ping is a publish, so it fails with MqttException when
	 * the client is no longer connected.
	 */
	private synchronized void keepAlive() {
		try {
			if (started && connection != null) {
				connection.sendKeepAlive();
			}
		} catch (MqttException e) {
			// A failed ping drops the connection and schedules a fresh reconnect.
			logMessage("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"), e);
			connection.disconnect();
			connection = null;
			cancelReconnect();
			setStarted(false);
			if (isNetworkAvailable()) {
				scheduleReconnect(startTime);
			}
		}
	}

	/**
	 * Repeats every 240000 ms (4 minutes), first firing 4 minutes from now with RTC_WAKEUP.
	 * cancelKeepAlive builds an equal intent with request code 0, so it matches and cancels this
	 * alarm.
	 */
	final void scheduleKeepAlive() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(ACTION_KEEPALIVE);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 240000L,
				240000L, pendingIntent);
	}

	final void cancelKeepAlive() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(ACTION_KEEPALIVE);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
	}

	/**
	 * Returns without doing anything while a connection is started or still referenced, so
	 * repeated connectivity broadcasts do not open a second client.
	 */
	final synchronized void reconnect() {
		if (started || connection != null) {
			return;
		}
		logStatus("Reconnecting...");
		connect();
	}

	final boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		} else {
			return info.isConnected();
		}
	}

	/**
	 * Builds the same action, class and request code as scheduleReconnect, so the pending
	 * reconnect alarm is the one cancelled.
	 */
	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	// 服务
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind()");
		return binder;
	}

	@Override
	public void onCreate() {
		// Persistence is static, so only the first onCreate in a process creates it; the file
		// store is used when the cache directory has more than 1024 free bytes.
		super.onCreate();
		YetuLog.d("Creating service");
		startTime = System.currentTimeMillis();
		// MQTT persistence: file-backed when the cache has room, in memory otherwise
		if (persistence == null) {
			File dir = getApplicationContext().getCacheDir();
			if (dir.getFreeSpace() > 1024) {
				persistence = new MqttDefaultFilePersistence(dir.getAbsolutePath() + File.separator + "mqtt/");
			} else {
				persistence = new MemoryPersistence();
			}
		}
		try {
			connectionLog = new ConnectionLog();
			YetuLog.i(TAG, "Opened log at "+ connectionLog.getPath());
		} catch (IOException e) {
			YetuLog.e(TAG, "Failed to open log", e);
			connectionLog = null;
		}
		// Get instances of preferences, connectivity manager and notification
		preferences = getSharedPreferences(TAG, MODE_PRIVATE);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Runs last because it reads preferences and may connect, which needs the connectivity and
		// notification managers set above.
		recoverService();
	}

	@Override
	public void onDestroy() {
		// stopConnection is skipped when not started, so its warning about an inactive connection
		// is not logged here.
		logStatus("Service destroyed (started=" + started + ")");
		if (started) {
			stopConnection();
		}
		try {
			// Closed last, because stopConnection above may still log.
			if (connectionLog != null)
				connectionLog.close();
		} catch (IOException ex) {
		}
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from the system restarting this sticky service, so the connection is
		// simply started. Otherwise the checks below run in order and the first match returns.
		// Each accepts either the action or an extra whose key and value both equal the constant.
		super.onStartCommand(intent, flags, startId);
		YetuLog.d("Service started with intent=" + intent);
		if (intent == null) {
			startConnection();
		} else {
			String action = null;
			// 1
			action = intent.getAction();
			if (PushService.ACTION_STOP.equals(action)
					|| PushService.ACTION_STOP.equals(intent.getStringExtra(PushService.ACTION_STOP))) {
				// stopSelf is called after disconnecting, and START_STICKY is still returned like
				// every other path.
				stopConnection();
				stopSelf();
				return START_STICKY;
			}
			// 2
			if (PushService.ACTION_START.equals(action)
					|| PushService.ACTION_START.equals(intent.getStringExtra(PushService.ACTION_START))) {
				startConnection();
				return START_STICKY;
			}
			// 3
			if (ackCode.equals(intent.getStringExtra(ackCode))) {
				startConnection();
				return START_STICKY;
			}
			// 4
			if (PushService.ACTION_KEEPALIVE.equals(action)
					|| PushService.ACTION_KEEPALIVE.equals(intent.getStringExtra(PushService.ACTION_KEEPALIVE))) {
				keepAlive();
				return START_STICKY;
			}
			// 5
			if (PushService.ACTION_RECONNECT.equals(action)
					|| PushService.ACTION_RECONNECT.equals(intent.getStringExtra(PushService.ACTION_RECONNECT))) {
				// A reconnect alarm that fires while offline is dropped; the connectivity receiver
				// calls reconnect() once the network returns.
				if (isNetworkAvailable()) {
					reconnect();
				}
				return START_STICKY;
			}
			// 6
			if (intent.hasExtra(PushService.ACTION_SET_CURRENT_CHAT_ID)) {
				this.currentChatId = intent.getStringExtra(PushService.ACTION_SET_CURRENT_CHAT_ID);
				return START_STICKY;
			}
		}
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind()");
		super.onUnbind(intent);
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}

	/**
	 * Starting from 10 s, the delay is multiplied by 4 (capped at 1800000 ms) when the last
	 * connection lasted less than it, and reset to 10 s otherwise. Example: stored 10000 and a
	 * drop 3 s after connecting gives 40000; a drop 20 s later gives 160000. A connection that
	 * held 15 minutes with 160000 stored resets the delay to 10000.
	 */
	public void scheduleReconnect(long startTime) {

		// the last retry interval
		long interval = preferences.getLong(PREF_RETRY, 10 * 1000);

		// Calculate the elapsed time since the start
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// Set an appropriate interval based on the elapsed time since start
		if (elapsed < interval) {
			interval = Math.min(interval * 4, 1800 * 1000);
		} else {
			interval = 10 * 1000;
		}

		logStatus("Rescheduling connection in " + interval + "ms.");

		// Save the new retry interval
		preferences.edit().putLong(PREF_RETRY, interval).commit();

		// Schedule a reconnect using the alarm manager.
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		// Request code 0 with the same action makes AlarmManager.set replace any earlier reconnect
		// alarm rather than add another one.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	public void setMessenger(Messenger messenger) {
		this.messenger = messenger;
	}

	/**
	 * The broker connection: subscribes to this device's topic; a pushed message makes it fetch
	 * what the push announces (chat messages and the new-dynamic count, or the gallery and system
	 * messages), which its listeners store and broadcast. A lost connection is rescheduled.
	 */
	static class MQTTConnection implements MqttCallback {
		final PushService service;
		final SharedPreferences preferences;
		final String userId;
		private final MqttClient mqttClient;

		/**
		 * The callback is set before connect so that messages arriving right after subscribe are
		 * delivered. The client ID and the topic are both MQTT_CLIENT_ID/deviceId, subscribed at
		 * QoS 1. If any step throws, started stays false and the caller's field is not assigned.
		 */
		MQTTConnection(PushService service, String brokerHostName, String deviceId) throws MqttException {
			this.service = service;
			this.preferences = service.preferences;
			// Read once from the current account; used as the user_id request parameter and as the
			// keep-alive payload.
			this.userId = YetuApplication.getCurrentUserAccount().getUseId();
			mqttClient = new MqttClient("tcp://" + brokerHostName + ":" + port, MQTT_CLIENT_ID + "/" + deviceId, persistence);
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanSession);
			options.setKeepAliveInterval(keepAliveInterval);
			mqttClient.setCallback(this);
			mqttClient.connect(options);
			String topic = MQTT_CLIENT_ID + "/" + deviceId;
			mqttClient.subscribe(topic, 1);
			logStatus(service, "Connection established to " + brokerHostName + " on topic " + topic);
			setStarted(service, true);
			// Resetting startTime here makes scheduleReconnect measure how long this connection
			// lasted.
			service.startTime = System.currentTimeMillis();
			service.scheduleKeepAlive();
			// 个人主页详情
			new YetuClient().getUserInfoHome(new UserHomeListener(this), params());
		}

		/**
		 * Builds a new map for each request, holding only user_id.
		 */
		private Map<Object, Object> params() {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("user_id", userId);
			return params;
		}

		/**
		 * Shows a system message (from SystemMessageListener) as a notification of its message count.
		 */
		static void showSystemNotification(MQTTConnection connection, EntitySystems systems) {
			// Falls back to 1 when msg_num is null or not a number. count - 1 is passed because
			// showNotification adds 1, so msg_num "3" shows "(3条)".
			int count = 1;
			try {
				count = Integer.parseInt(systems.getMsg_num());
			} catch (NumberFormatException e) {
			}
			connection.service.showNotification(systems.getContent(), REF_DATA, count - 1);
		}

		void disconnect() {
			try {
				// The keep-alive alarm is cancelled first so that no ping fires against a closed
				// client; disconnect errors are only logged.
				service.cancelKeepAlive();
				mqttClient.disconnect();
			} catch (MqttException e) {
				service.logMessage("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"), e);
			}
		}

		void sendKeepAlive() throws MqttException {
			logStatus(service, "Sending keep alive");
			// The payload is the user ID encoded with the platform default charset.
			mqttClient.publish(MQTT_CLIENT_ID + "/keepalive", new MqttMessage(userId.getBytes()));
		}

		@Override
		public void connectionLost(Throwable cause) {
			// Runs on the MQTT client's thread. A reconnect is scheduled only when the network is
			// up; otherwise the connectivity receiver reconnects when it returns.
			logStatus(service, "Loss of connection, connection downed");
			setStarted(service, false);
			service.cancelKeepAlive();
			service.connection = null;
			if (service.isNetworkAvailable()) {
				service.scheduleReconnect(service.startTime);
			}
		}

		/**
		 * Called on the MQTT client's thread: the message is handled where the service's handler
		 * runs, as the requests' handlers need a Looper.
		 */
		@Override
		public void messageArrived(String topic, final MqttMessage message) {
			service.connectHandler.post(new Runnable() {
				@Override
				public void run() {
					arrived(message);
				}
			});
		}

		/**
		 * The payload is the push's JSON, whose "type" tells what to fetch, as for JPush.
		 */
		void arrived(MqttMessage message) {
			// Kept in the static msgText, so the last payload stays readable from other classes;
			// it is decoded with the default charset.
			msgText = new String(message.getPayload());
			logStatus(service, "Got message: " + msgText);
			int type;
			try {
				// A payload that is not JSON, or that lacks a numeric "type", is ignored.
				type = new JSONObject(msgText).getInt("type");
			} catch (JSONException e) {
				return;
			}
			switch (type) {
				// Types 0, 1 and 101 fetch message IDs, which lead on to the message list, and the
				// discover count. The types listed below fetch the gallery list. Any other type is
				// ignored.
				case 0:
				case 1:
				case 101:
					service.msgClient.getMessageIds(new MessageIdsListener(this), params());
					new YetuClient().getDiscover(new DiscoverListener(this), params());
					break;
				case 102:
				case 103:
				case 106:
				case 107:
				case 108:
				case 109:
				case 110:
				case 111:
					service.msgClient.getGllaryMessageList(new SystemMessageListener(this), params());
					break;
				default:
					break;
			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}
	}

	/**
	 * Told by the message-list listener (what 1) that chat messages were stored: the screens
	 * reload and a notification counts the unread ones.
	 */
	static class ConnectHandler extends Handler {
		final PushService service;

		ConnectHandler(PushService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// unreadCount++ passes the old value, so the first chat push shows "(1条)" and the
			// second "(2条)".
			if (msg.what == 1) {
				Intent intent = new Intent(ACTION_PUSH_ARRIVA);
				intent.putExtra("action", "聊天");
				service.sendBroadcast(intent);
				service.showNotification(service.getString(R.string.detla_activities), REF_MESSAGE_CHAT, service.unreadCount++);
			}
		}
	}

	/**
	 * Reconnects when the network comes back and drops the connection when it goes.
	 */
	static class ConnectivityReceiver extends BroadcastReceiver {
		final PushService service;

		ConnectivityReceiver(PushService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// On regaining the network reconnect() runs, and it returns early while a connection
			// is active. On losing it, the client is closed, any pending reconnect is cancelled
			// and the field is cleared.
			boolean hasConnectivity = service.isNetworkAvailable();
			logStatus(service, "Connectivity changed: connected=" + hasConnectivity);
			if (hasConnectivity) {
				service.reconnect();
			} else if (service.connection != null) {
				service.connection.disconnect();
				service.cancelReconnect();
				service.connection = null;
			}
		}
	}

	/**
	 * Parses the response's "data" object with Gson and stores it as the service's userHome.
	 */
	static class UserHomeListener extends BasicHttpListener {
		private JSONObject data;
		final MQTTConnection connection;

		UserHomeListener( MQTTConnection connection ) {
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

			// 个人主页详情
			this.connection.service.userHome = new Gson().fromJson(this.data.toString(), UserHomeEntity.class);
		}
	}

	/**
	 * Parses "data" as EntityDiscover and broadcasts HasDiscoverMsg with the new-dynamic message
	 * count and user icon.
	 */
	static class DiscoverListener extends BasicHttpListener {
		private JSONObject data;
		private EntityDiscover.New_dynamic_v2 dynamic;
		final MQTTConnection connection;

		DiscoverListener( MQTTConnection connection ) {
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


			this.dynamic = new Gson().fromJson( this.data.toString(), EntityDiscover.class ).getNew_dynamic_v2();
			Intent intent = new Intent();
			intent.setAction("HasDiscoverMsg");
			intent.putExtra("dynamicCount", this.dynamic.getMsg_num());
			intent.putExtra("dynamicUrl", this.dynamic.getUser_icon());
			this.connection.service.sendBroadcast(intent);
		}
	}

	/**
	 * Reads the "system" array inside "data" and looks only at its first entry.
	 */
	static class SystemMessageListener extends BasicHttpListener {
		private JSONObject data;
		private JSONArray systems;
		final MQTTConnection connection;

		SystemMessageListener( MQTTConnection connection ) {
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

			// SystemsListTypeToken supplies the generic list type that Gson needs to build an
			// ArrayList of EntitySystems.
			ArrayList<EntitySystems> result = new Gson().fromJson(this.systems.toString(), new SystemsListTypeToken( this ).getType());
			LogT.d("pushService:2");
			if ( result != null && result.size() > 0 ) {
				String time = result.get( 0 ).getCreate_time();

				// "0000" is the default when no time has been stored yet, so the first entry with
				// sys_id "102" always notifies.
				String create_time = this.connection.preferences.getString("create_time", "0000");
				LogT.d("time:"+create_time);
				LogT.d("time:"+result.get( 0 ).getCreate_time());
				// Notifies and broadcasts only when the entry's sys_id is "102" and its
				// create_time differs from the stored one, so a repeated push with the same time
				// shows nothing.
				if( result.get( 0 ).getSys_id().equals("102") ){
					if(!create_time.equals(result.get(0).getCreate_time())){
						this.connection.preferences.edit().putString("create_time", time).commit();
						MQTTConnection.showSystemNotification( this.connection, result.get( 0 ) );
						Intent intent = new Intent();
						intent.setAction("HasNewMessage");
						intent.putExtra("msgCount", result.get( 0 ).getMsg_num());
						this.connection.service.sendBroadcast(intent);
					}
				}
				LogT.d("pushService:3");
			}
		}
	}

	/**
	 * Maps the whole response onto MessageIdWrapper and requests the message list for its IDs with
	 * an empty parameter map, handing the result to PushMessageListListener.
	 */
	static class MessageIdsListener extends BasicHttpListener {
		final MQTTConnection connection;

		MessageIdsListener( MQTTConnection connection ) {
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
			MessageIdWrapper wrapper = new Gson().fromJson(obj.toString(), MessageIdWrapper.class);
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			this.connection.service.msgClient.getMessageList(new PushMessageListListener(this.connection), wrapper.getData(),params);
		}
	}

	/**
	 * Returned by onBind; getService gives in-process clients direct access to the running
	 * service.
	 */
	public static class LocalBinders extends Binder {
		final PushService service;

		public LocalBinders( PushService service ) {
			super();
			this.service = service;
		}

		public PushService getService() {
			return this.service;
		}
	}
}
