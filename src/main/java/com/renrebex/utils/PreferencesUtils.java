package com.renrebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts (the user's province and city, cached lists, flags that a
 * tip was shown).
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "YetuPreferencesUtils";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /** The value, null when none was put. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
