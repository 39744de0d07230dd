/*
 * Stores and reads string values in one named preferences file, looking up the SharedPreferences
 * object again on every call.
 */
package com.renrebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper around one named preferences file, opened in private mode (MODE_PRIVATE) on each call.
 */
public class ReadSPreferences {
	public Context context;
public String PREFS_NAME;
	public ReadSPreferences(Context mcontext, String pREFS_NAME) {
		super();
		this.context = mcontext;
		this.PREFS_NAME = pREFS_NAME;
	}

public void  WriteSharedPreferencesData(String SharedPreferencesname,String SharedPreferencesvalue) {
	SharedPreferences settings =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	// commit() writes to storage synchronously before returning.
	settings.edit().putString(SharedPreferencesname, SharedPreferencesvalue).commit();
	
	
}
public String ReadSharedPreferencesData(String SharedPreferencesname) {
	String SharedPreferencesvalue="";
	SharedPreferences settings =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	// A missing key yields an empty string, so an absent key and a stored empty value read the
	// same.
	SharedPreferencesvalue=settings.getString(SharedPreferencesname, "");
	
	return SharedPreferencesvalue; 

}




}
