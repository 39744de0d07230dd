// Stand-in for PrefUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): values kept in the library's shared preferences.
package com.qihoo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("qihoo_update", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value, of the default value's type; the default when none is stored. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences p = preferences();
        if (!p.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return p.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return p.getLong(key, (Long) defaultValue);
        }
        return p.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
