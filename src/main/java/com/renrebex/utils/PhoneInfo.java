package com.renrebex.utils;

import android.provider.Settings;

import com.renrebex.applications.YetuApplication;

/**
 * This device: its id and its screen size.
 */
public class PhoneInfo {

    /**
     * The id of this device, sent as the account's token (the Android id: reading the IMEI needs
     * a permission the app does not ask for).
     */
    public static String getImei() {
        String id = Settings.Secure.getString(YetuApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getScreenWidth() {
        return YetuApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return YetuApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
