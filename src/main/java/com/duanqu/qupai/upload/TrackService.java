/*
 * Sends usage-tracking events and a one-time device profile as signed JSON to fixed logging
 * endpoints, and starts upload tasks from intents. Callers pass event lists to startTrack, which
 * serializes and signs them on the calling thread and then posts them from a background AsyncTask.
 * loadReordCreateInfo builds a DeviceInfo from telephony, Wi-Fi and build properties and posts it
 * once per install, guarded by a global setting flag. startUp runs a task chosen by request type
 * on the caller's thread, and the singleton instance plus the last started task are shared
 * statically.
 */
package com.duanqu.qupai.upload;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.duanqu.qupai.tracking.DeviceInfo;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.duanqu.qupai.utils.Contant;
import com.duanqu.qupai.utils.EncodeHex;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.UUID;

public class TrackService {


	protected Context context;
	/**
	 * Replaced on every startUp call, so it only refers to the most recently started task.
	 */
	private static HttpUploadTask currentTask;
	private static TrackService instance;
	private static String Flatform = "Android";
	
	protected static String trackUrl = "https://log.sdkhost.example/logger/events";
	
	protected static String trackClientInfoUrl = "https://log.sdkhost.example/logger/clientinfo";
	
	public static String NAMESPACE = "com.duanqu.qupai";

	private static final String ACTION_UPLOAD_SUFFIX = ".uploadservice.action.upload";
	private static final int REQUEST_TYPE_TRACK = 2;
	
	protected static final String PARAM_METHOD = "method";
	protected static final String PARAM_ID = "id";
	protected static final String PARAM_URL = "url";
	protected static final String PARAM_FILES = "files";
	protected static final String PARAM_REQUEST_HEADERS = "requestHeaders";
	protected static final String PARAM_REQUEST_PARAMETERS = "requestParameters";
	protected static final String PARAM_MAX_RETRIES = "maxRetries";
	protected static final String PARAM_CUSTOM_USER_AGENT = "customUserAgent";
	protected static final String REQUEST_TYPE = "requestType";
	private static final String USER_AGENT = "Android" + "1.0";
	QupaiTrackListener qupaiTrackListener;
	
	/**
	 * Returns the fixed value 2, which startUp compares against to choose the task class.
	 */
	protected static int getRequestType() {

		return REQUEST_TYPE_TRACK;	
	}

	/**
	 * Builds the intent action from the public, mutable NAMESPACE, giving
	 * "com.duanqu.qupai.uploadservice.action.upload" with the default namespace.
	 */
	protected static String getActionUpload() {

		return NAMESPACE + ACTION_UPLOAD_SUFFIX;
	}

	/**
	 * Lazily creates the shared instance on first use; the second null check inside the class lock
	 * stops two racing threads from each creating one.
	 */
	public static TrackService getInstance() {

		if (instance == null) {
			synchronized (TrackService.class) {
				if (instance == null) {
					instance = new TrackService();
				}
			}
		}

		return instance;
	}
	
	public void setQupaiTrackhListener(QupaiTrackListener qupaiTrackListener){
		
		this.qupaiTrackListener=qupaiTrackListener;
	}
	
	/**
	 * A null intent is ignored; otherwise the selected task gets the AuthService singleton and the
	 * intent, and its run method executes on the calling thread.
	 */
	public void startUp(Intent intent) {

		if (intent == null) {
			return;
		}
		
		if ( getRequestType() == REQUEST_TYPE_TRACK) {
			currentTask = new BinaryTrackTask(AuthService.getInstance(), intent);
		} else if ( getRequestType() == 0) {
			currentTask = new MultipartUploadTask(AuthService.getInstance(), intent);
		}

		currentTask.run();
	}

	/**
	 * Lists with fewer than 10 events are not sent and nothing is kept here, so callers must hold
	 * events until a batch reaches that size. The telephony device id is used both as a request
	 * header and as part of the signing key.
	 */
	public void startTrack(List<EventSubmit> myListData, Context context) {
		
		if (myListData.size() >= 10) {
			TrackService.StartTrackTask startTrackTask = new StartTrackTask();
			String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			String json =  listToJsonString (myListData,deviceId);
			startTrackTask.execute(new String[] {deviceId, json});
		}
	
	}

	private class StartTrackTask extends
			AsyncTask<String, Void, Void> {

		/**
		 * params[0] is the device id and params[1] the signed JSON body; a malformed URL is only
		 * printed, so the batch is lost silently.
		 */
		protected Void doInBackground(String... params) {

			try {
				new BinaryTrackRequest(params[0], trackUrl).addHeader(
						"X-Qupai-Sdk", params[0]).addHeader("X-Qupai-UA", Contant.appkey + "/" + Contant.space).setJson(params[1])
						.setCustomUserAgent(USER_AGENT).setMaxRetries(2)
						.startTrack();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	public void loadReordCreateInfo(Context context) {

		if (context == null) {
			return;
		}
		
		AppGlobalSetting g = new AppGlobalSetting(context);
		
	    // The flag is saved before the request is made, so a failed send is never retried on later
	    // calls.
	    if( !g.getBooleanGlobalItem("qupai.minisdk.client.info", false)){
			
		 g.saveGlobalConfigItem("qupai.minisdk.client.info", true);	
			
		StartRecordCreateInfo startRecordCreateInfo = new StartRecordCreateInfo();

		DeviceInfo devinfo = new DeviceInfo();

		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceid = tm.getDeviceId();

		// Concatenating with an empty string turns a null serial into the text "null" instead of
		// throwing.
		String tmszSImNo = "" + tm.getSimSerialNumber(); // sim卡序列号

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wm.getConnectionInfo();

		// The UUID takes its high 64 bits from the ANDROID_ID hash, and its low 64 bits from the
		// device id hash shifted into the upper half, combined with the SIM serial hash.
		long longID = androidID.hashCode();
		long longDeviceId = (long) ("" + deviceid).hashCode() << 32;
		long longSim = tmszSImNo.hashCode();

		UUID deviceUuid = new UUID(longID, longDeviceId | longSim);
		String uuid = deviceUuid.toString();
		devinfo.setDeviceId(uuid);
		devinfo.setImei( ( (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		devinfo.setMac(info.getMacAddress());
		devinfo.setMachion(Build.BRAND + Build.MODEL);
		devinfo.setRom(Build.BRAND);
		devinfo.setRomVersion(Build.VERSION.CODENAME);
		devinfo.setSysVersion(Build.VERSION.SDK);
		devinfo.setFlatform(Flatform);

		String[] params = new String[2];

		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		params[0] = deviceId;
		// Uses a mapper without NON_NULL, so unset DeviceInfo fields are written as JSON nulls.
		params[1] = objTojsonString(devinfo);
		startRecordCreateInfo.execute(params);
	    }
	}

	private class StartRecordCreateInfo extends
			AsyncTask<String, Void, Void> {

		protected Void doInBackground(String... params) {

			try {
				new BinaryTrackRequest(params[0], trackClientInfoUrl).addHeader(
						"X-Qupai-Sdk", params[0]).addHeader("X-Qupai-UA", Contant.appkey + "/" + Contant.space).setJson(params[1])
						.setCustomUserAgent(USER_AGENT).setMaxRetries(2)
						.startTrack();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Returns null if serialization fails, and that null is then passed on as the request body.
	 */
	private static String objTojsonString(DeviceInfo devinfo) {

		String jsonStr = null;

		JsonGenerator jsonGenerator = null;
		ObjectMapper objectMapper = new ObjectMapper();

		try {
			jsonGenerator = objectMapper.getJsonFactory().createJsonGenerator(
					System.out, JsonEncoding.UTF8);

			jsonGenerator.writeObject(devinfo);
			jsonStr = objectMapper.writeValueAsString(devinfo);

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return jsonStr;
	}


	private static String listToJsonString(List<EventSubmit> datas,
			String deviceId) {

		JsonGenerator jsonGenerator = null;
		ObjectMapper objectMapper = new ObjectMapper();
    	// Drops null fields from both the signed text and the body, so the two serializations of
    	// the events match.
    	objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		try {
			jsonGenerator = objectMapper.getJsonFactory().createJsonGenerator(
					System.out, JsonEncoding.UTF8);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String json = null;
		try {
			TrackBody trackBody = new TrackBody();
			trackBody.setEvents(datas);           
			     // TrackEvent holds only the events, so the signed text excludes the key field
			     // that is set afterwards.
			     TrackEvent tmp= new TrackEvent();
				tmp.setEvents(datas);

				// key = MD5 of the events JSON + app secret + device id
				String resultSession = objectMapper.writeValueAsString(tmp).toString()+Contant.appSecret+deviceId;
				String resultMD5Ses = EncodeHex.toMd5(resultSession);
				
				trackBody.setKey(resultMD5Ses);
			jsonGenerator.writeObject(datas);
			// The body carries the events together with their MD5 key, which lets the receiver
			// recompute the key from the same secret and device id.
			json = objectMapper.writeValueAsString(trackBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (jsonGenerator != null) {
			try {
				jsonGenerator.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!jsonGenerator.isClosed()) {
			try {
				jsonGenerator.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	 /**
	  * Package-private callback with an empty body; errors reported here currently have no effect.
	  */
	 void onTrackError(int statusCode, String message) {
		}

	

	/**
	 * Empty completion callback; nothing reacts to a finished track request yet.
	 */
	void onTrackComplte(int statusCode, String message) {
	}
}
