package com.renrebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrebex.applications.YetuApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Which of the marks made on this phone were sent to the server (by their create time), kept
 * across starts so that a mark is not sent twice.
 */
public class YetuMarkStoreSpManager {

    private static final String PREF_NAME = "YetuMarkStore";
    private static final String KEY_UPLOADED = "uploaded";

    private static YetuMarkStoreSpManager instance;

    public static synchronized YetuMarkStoreSpManager getInstance() {
        if (instance == null) {
            instance = new YetuMarkStoreSpManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return YetuApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Set<String> uploaded() {
        return new HashSet<String>(prefs().getStringSet(KEY_UPLOADED, new HashSet<String>()));
    }

    /** Whether the mark (its create time) was sent. */
    public static boolean checkUpData(String createTime) {
        return uploaded().contains(createTime);
    }

    public void addToUpdataList(String createTime) {
        Set<String> set = uploaded();
        set.add(createTime);
        prefs().edit().putStringSet(KEY_UPLOADED, set).apply();
    }

    public void removeUpdataID(String createTime) {
        Set<String> set = uploaded();
        set.remove(createTime);
        prefs().edit().putStringSet(KEY_UPLOADED, set).apply();
    }
}
