/*
 * Keeps app-wide key/value settings in one private SharedPreferences file behind a lazily created
 * singleton, and resolves folders for saved files. Each getter and putter reopens that named file
 * from the passed Context; putters are synchronized on the singleton and commit with apply, which
 * updates memory at once and writes to disk later. The path constants feed getYeTuDIR, which picks
 * external storage when mounted and creates missing folders through mkdir.
 */
package com.renrebex.applications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.renrebex.appliction.R;
import com.renrebex.utils.YetuUtils;

import java.io.File;

public class AppSettings 
{
	/**
	 * Every accessor opens this one file; renaming it leaves previously stored values behind in
	 * the old file, so reads start empty.
	 */
	private static final String PREF_NAME = "YetuSettings_20141007";
	public static final String WODE_COUNT = "WODE_COUNT";
	public static final String ZIXUN_COUNT = "ZIXUN_COUNT";
	public static final String SAISHI_COUNT = "SAISHI_COUNT";
	public static final String SPORT_COUNT = "SPORT_COUNT";
	//消息数量
	public static final String MSG_COUNT = "MSG_COUNT";
	//路迹列表是否已经更新了一下
	public static final String ROUTE_LIST_UPDATE_ALREADY = "ROUTE_LIST_UPDATE_ALREADY";
	//测试数据库备份
	public static final String HAS_LOCUS_BACKUP = "HAS_LOCUS_BACKUP";
	public static final String TEAM_MSG_TIP = "team_msg_tip";
	public static final String BOARD_TIP = "board_tip";
	public static final String NO_BOARD_TIP = "no_board_tip";
	public static final String AUTH_STATE = "auth_state";
	//首次看到车队信息
	public static final String TEAM_CH = "team_ch";
	public static final String FIRST_SHOW_DISCOVRY_TIP = "first_show_disc_tip";
	public static final String FIRST_SHOW_DETAIL_TYPE_TIP = "first_show_detail_type_tip";
	//筛选 tip
	public static final String SUCCESS_FILTER_TIP = "success_filter_tip";
	public static final String NO_SUCCESS_FILTER_TIP = "no_success_filter_tip";
	//路迹类型选择
	public static final String TRACK_TIME_SELECT = "track_time_select";
	public static final String TRACK_TWO_SELECT = "track_two_select";
	public static final String TRACK_SERVER_CLOSE = "track_server_close";
	public static final String TRACK_LIST_CLICK_COUNT = "TRACK_LIST_CLICK_COUNT";
	//发现下边分享赞评论的点击
	public static final String TIESAN_CLICK = "tiesan_click";
	public static final String CLUB_CLICK = "club_click";
	//是否关闭路迹服务（如果服务开启 设置为空，否则是1）
	public static final int TRACK_SERVER_CLOSE_NO = 0;
	public static final int TRACK_SERVER_CLOSE_YES = 1;
	//发现用到的key
	public static final String LAST_DYNAMIC_ID = "last_dynamic_id";
	public static final String LAST_DYNAMIC_ID_CK = "last_dynamic_id_ck";
	public static final String WILDTO_ID = "wildto_id";
	public static final String FIRST_SYN = "FIRST_SYN";
	public static final String now_route_id = "now_route_id";
	public static final String TEMPERATURE = "TEMPERATURE";
	public static final String WEATHER = "WEATHER";
	public static final String TIESAN_CH = "tiesan_ch";
	
    public static String WILDTOID = "WILDTOID";

	//广场内容和广场图片
	public static final String IMG_FILE_SD =Environment.getExternalStorageDirectory() + "/yetu/";
	public static final String IMG_FILE_SD_FORMATS= Environment.getExternalStorageDirectory() + "/formats/";
	public static final String IMG_MERGEN =Environment.getExternalStorageDirectory() + "/yetu/mergen/mergenPic/";
	//多人 提示内容
	public static final String LOG_FILE_DUOREN =Environment.getExternalStorageDirectory() + "/yetu/duorenLog/touxiang.txt";
	/**
	 * Evaluated at class load via YetuApplication.getInstance(), so the application instance must
	 * already exist when AppSettings is first used.
	 */
	public static final String IMG_FILE_DATA  = YetuApplication.getInstance().getFilesDir()+"/yetu/";
    
	public static String INITPIC = "INITPIC";

	private AppSettings() 
	{
		
	}

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and JVM class
	 * initialization ensures only one is ever built, even with concurrent first calls.
	 */
	public static AppSettings getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder 
	{
		private static AppSettings instance = new AppSettings();

	}
	
	/**
	 * Synchronized so concurrent puts queue up; after apply, later reads in this process see the
	 * value even before it reaches disk.
	 */
	public synchronized void putInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public int getInt(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Missing keys return -1, so a stored -1 looks the same as an absent entry; the overload
		// below takes its own default.
		return pref.getInt(key, -1);
	}
	public int getInt(Context context, String key,int def) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, def);
	}

	public long getLong(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getLong(key, -1);
	}

	public synchronized void putLong(Context context, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public String getString(Context context, String key) 
	{
		try
		{
			SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// Only lightTurn defaults to "1"; every other missing key gives the empty string.
			if (key.equals("lightTurn"))
			{
				return pref.getString(key, "1");
			} 
			else
			{
				return pref.getString(key, "");
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A NullPointerException, such as from a null context, is printed and swallowed, so nothing is
	 * stored and the caller is not told.
	 */
	public synchronized void putString(Context contex, String key, String value) {
		try
		{
			SharedPreferences sp = contex.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.apply();
		}catch(NullPointerException e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Appends value to the stored text inside one synchronized call, so two appends on the
	 * singleton don't overwrite each other. Example: stored "ab" plus "c" stores "abc"; a null
	 * value appends the text null.
	 */
	public synchronized void addString(Context contex, String key, String value)
	{
		SharedPreferences sp = contex.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// When the key is missing, string is empty, so only the value is stored.
		String string = sp.getString(key, "");
		String string2 = string + value;
		editor.putString(key, string2);
		editor.apply();
	}

	public boolean getBool(Context context, String key) 
	{
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	public synchronized void putBool(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * Creates filePath and any missing parents by recursing up through getParent to the first
	 * existing directory, then making each level on the way back. Example: with only /a present,
	 * mkdir("/a/b/c") recurses down to /a, then makes /a/b and /a/b/c. Returns its argument
	 * whether or not creation succeeded.
	 */
	public String mkdir(String filePath)
	{
		File file = new File(filePath);
		System.out.println("mkdir_file:"+file.getAbsolutePath());
		if (!file.isDirectory())
		{
			File tmpFile = new File(mkdir(file.getParent()));
			tmpFile.mkdir();
		}
		file.mkdir();
		return filePath;
	}
	/**
	 * Builds a slash-terminated folder: the external yetu folder when storage is mounted,
	 * otherwise the private files folder after showing a tip, plus DirName and "/" when DirName is
	 * non-empty. Example: "cache" gives IMG_FILE_SD + "cache/"; null or "" gives the base folder,
	 * created if missing.
	 */
	public String getYeTuDIR(String DirName)
	{
		String dirPath;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			dirPath = IMG_FILE_SD;
		} else 
		{
			YetuUtils.showCustomTip(R.string.sd_card_can_not_used);
			dirPath = IMG_FILE_DATA;
		}
		if(DirName!=null && !DirName.equals(""))
		{
			dirPath += DirName;	
			dirPath += "/";
		}
		File destDir = new File(dirPath);
		if (!destDir.exists())
		{
			mkdir(dirPath);
		}
		return dirPath;
		
	}
}
