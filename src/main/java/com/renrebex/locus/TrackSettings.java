/*
 * Static helpers that read and write ride-tracking values in one private SharedPreferences file,
 * keyed by the string constants declared here. Every getter and putter opens the same file by name
 * on each call, so any Context from the app reaches the same data, and each write is committed
 * before the method returns. All methods are synchronized on the class, so calls from different
 * threads in the process run one at a time.
 */
package com.renrebex.locus;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackSettings {
	public static String FIRST_TRACKING_TIME = "FIRST_TRACKING_TIME";// 骑行开始时间
	public static String LAST_TRACKING_TIME = "LAST_TRACKING_TIME";// 骑行结束时间
	
	/**
	 * TRACKING_STATE holds an int: WidgetTrack reads it with NO as the default, closes itself on
	 * NO, and labels YES as riding and 2 as paused.
	 */
	public static String TRACKING_STATE = "TRACKING_STATE";// 骑行状态
	public static String IS_FIRST_TRACKING = "IS_FIRST_TRACKING";// 是否第一次开始骑行
	public static String TRACKING_PAUSE_TIME = "TRACKING_PAUSE_TIME";// 开始暂停时间
	public static String TRACKING_PAUSE_TIME_DURATION = "TRACKING_PAUSE_TIME_DURATION";//骑行暂停总时间
	
	public static String CLOSE_BY_SYSTEM = "CLOSE_BY_SYSTEM";//跟踪页是否由系统彻底关闭掉
	public static String IS_TRACKING = "IS_TRACKING";// 是否正在记录轨迹
	public static String IS_FIRST_MULTI_TRACKING = "IS_FIRST_MULTI_TRACKING";// 是否第一次开始组队骑行
	public static String RUTE_TYPE = "RUTE_TYPE";// 出行方式
	public static String GROUP_ID = "GROUP_ID";// 组队骑行的定位组id

	public static String ONLINE_TRACK_DISTANCE = "ONLINE_TRACK_DISTANCE";
	public static String ONLINE_EVENT_LIST = "ONLINE_EVENT_LIST"; // 在线骑行模式下本地存储活动数据
	public static String ONLINE_EVENT_RID_TIME = "ONLINE_EVENT_RID_TIME";
	public static String ONLINE_EVENT_UP_DATA = "ONLINE_EVENT_UP_DATA";
	public static String ONLINE_EVENT_END_TIME = "ONLINE_EVENT_END_TIME";

	public static String RID_MODEL = "RID_MODEL";
	public static String HAS_TRACK_SETTING = "HAS_TRACK_SETTING";
	public static String SOUND_SETTING = "SOUND_SETTING";//声音开关
	public static String SOUND_DIVIDER = "SOUND_DIVIDER";//提示音除数
	public static String MAP_TYPE = "MAP_TYPE";//地图类型
	public static String EVENT_ID = "EVENT_ID";//主动骑行活动id
	public static String EVENT_END_TIME = "EVENT_END_TIME";//主动骑行活动结束时间
	 public static String IS_ONLINE_TRACK = "IS_ONLINE_TRACK";
	
	/**
	 * String and int forms of yes and no; NO equals 0, which is also what getInt(context, key)
	 * returns for a missing key, so an unset flag reads as NO.
	 */
	public static final String STRNO = "no";
	public static final String STRYES = "yes";
	public static final int YES = 1;
	public static final int NO = 0;
	public static final String STZERO = "0";

	/**
	 * commit() writes to storage synchronously and its boolean result is ignored, so a failed
	 * write is not reported to callers.
	 */
	public static synchronized void putInt(Context context, String strKey,
			int strValue) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(strKey, strValue);
		editor.commit();
	}

	/**
	 * Returns 0 when the key is absent, so an unset key and a stored 0 look the same; the overload
	 * below takes an explicit default instead.
	 */
	public static synchronized int getInt(Context context, String strKey) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		int strValue = settings.getInt(strKey, 0);
		return strValue;
	}
	
	public static synchronized int getInt(Context context, String strKey,int defValue) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		int strValue = settings.getInt(strKey, defValue);
		return strValue;
	}

	/**
	 * Returns 0 for an absent key, which callers cannot tell apart from a stored 0.
	 */
	public static synchronized long getLong(Context context, String strKey) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		long strValue = settings.getLong(strKey, 0);
		return strValue;
	}

	public static synchronized void putLong(Context context, String strKey,
			long strValue) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(strKey, strValue);
		editor.commit();
	}

	/**
	 * Returns null when the key is absent, so callers must check before using the result.
	 */
	public static synchronized String getString(Context context, String strKey) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		String strValue = settings.getString(strKey, null);
		return strValue;
	}

	public static synchronized void putString(Context context, String strKey,
			String strValue) {
		SharedPreferences settings = context.getSharedPreferences(
				"TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(strKey, strValue);
		editor.commit();
	}
}
