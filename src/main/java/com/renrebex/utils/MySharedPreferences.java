/*
 * Static read and write helpers over a named private SharedPreferences file. Each call opens the
 * file by name, and writes use commit, so they are on disk when the method returns. Reads fall
 * back to "", 0 or false when the key is missing. A null context makes writes do nothing and makes
 * reads return those same defaults.
 */
package com.renrebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class MySharedPreferences {
	/**
	 * 写入SharedPreferences数据方法
	 * 
	 * @param context
	 *            需要传递
	 * @param name
	 *            XML文件名字
	 * @param key
	 *            写入XML文件的key
	 * @param value
	 *            key对应的String值
	 */
	public static void Writ(Context context, String name, String key, String value) {
		if(context==null){return;}
		SharedPreferences setting;
		setting = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Uses the same null guard and synchronous commit as Writ; only the stored type differs.
	 */
	public static void WritInt(Context context, String name, String key, int value) {
		if(context==null){return;}
		SharedPreferences setting;
		setting = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void WritBoolean(Context context, String name, String key, boolean value) {
		if(context==null){
			return;
		}
		SharedPreferences setting;
		setting = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 读取SharedPreferences数据方法
	 * 
	 * @param context
	 *            需要传递
	 * @param name
	 *            XML文件名字
	 * @param key
	 *            从XML文件中获取对应key的值
	 * @return 返回该key的相应的value值，此方法返回String值，没有数返回""
	 */
	public static String Read(Context context, String name, String key) {
		if(context==null){
			return "";
		}
		SharedPreferences setting;
		setting = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		return setting.getString(key, "");
	}

	public static int ReadInt(Context context, String name, String key) {
		if(context==null){
			return 0;
		}
		SharedPreferences setting;
		setting = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		// If the key was stored with another type through a different method, getInt throws
		// ClassCastException, so each key must be read with the type it was written with.
		return setting.getInt(key, 0);
	}

	public static boolean ReadBoolean(Context context, String name, String key) {
		if(context==null){
			return false;
		}
		SharedPreferences setting;
		setting = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = setting.edit();
		return setting.getBoolean(key, false);
	}
	 /**
	  * Removes only the entry whose key equals the file name, inside that file; all other keys in
	  * the file stay.
	  */
	 public static void DeleteInfo(Context context,String name) {
		 if(context==null){
				return ;
			}
	        SharedPreferences setting=context.getSharedPreferences(name, Context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = setting.edit();
	        edit.remove(name);
	        edit.commit();
	    }
}
