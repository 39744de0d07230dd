package com.renrebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.UserAccount;

/**
 * Keeps the logged-in account (as JSON) and a few user settings across starts.
 */
public class YetuPreferenceManager {
    private static final String PREF_NAME = "YetuPreference";
    private static final String KEY_USER_ACCOUNT = "UserAccount";
    private static final String KEY_BIND_PERSON = "BindPerson";

    private static SharedPreferences prefs() {
        return YetuApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved account, or an empty one (all strings "") when none was saved; never null.
     */
    public static UserAccount loadUserAccount() {
        UserAccount account = new UserAccount();
        UserAccount saved = new Gson().fromJson(prefs().getString(KEY_USER_ACCOUNT, null), UserAccount.class);
        account.copy(saved);
        return account;
    }

    /** Saves the current account. */
    public static void saveUserAccount() {
        prefs().edit().putString(KEY_USER_ACCOUNT, new Gson().toJson(YetuApplication.getCurrentUserAccount())).apply();
    }

    public static void saveUserId(String userId) {
        YetuApplication.getCurrentUserAccount().setUseId(userId);
        saveUserAccount();
    }

    public static void setBindPerson(String personJson) {
        prefs().edit().putString(KEY_BIND_PERSON, personJson).apply();
    }

    public static int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void saveValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
