/*
 * Builds lowercase MD5 device identifiers from the telephony device id, android_id and the serial
 * property. getImeiMd5 keeps the raw device id in a static field and hashes it on each call.
 * getStoredImei saves its combined hash in the default SharedPreferences under "app_store_imei",
 * so later calls, even in new processes, return the saved value without reading the ids again.
 */
package com.qihoo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils2 {
    // Sentinel meaning the device id has not been read yet.
    private static String rawImei = "sampleimei";
    private static String cachedHashedImei;

    public static String getImeiMd5(Context context) {
        try {
            // The read happens only while the sentinel is still set. If getDeviceId throws, the
            // sentinel stays, its own hash is returned, and the next call tries the read again.
            if ("sampleimei".equals(rawImei)) {
                rawImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (rawImei != null) {
                    rawImei = rawImei.toLowerCase();
                } else {
                    // A null device id is replaced by a fixed value, which also ends any further
                    // reads.
                    rawImei = "SAMPLE_DEFAULT_IMEI";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceUtils3.md5(rawImei).toLowerCase();
    }

    public static String getStoredImei(Context context) {
        try {

            // Any non-empty saved value wins, even if the device ids have since changed.
            cachedHashedImei = PreferenceManager.getDefaultSharedPreferences(context).getString("app_store_imei", "");
            if (!TextUtils.isEmpty(cachedHashedImei)) {
                return cachedHashedImei;
            }
            // The device id, android_id and serial are concatenated before hashing. A null part
            // becomes the text "null" in the input; so does a device id that cannot be read (no
            // phone-state permission), so a hash is still made and stored.
            String deviceId = null;
            try {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachedHashedImei = DeviceUtils3.md5(deviceId + android.provider.Settings.System.getString(context.getContentResolver(), "android_id") + getSerialNumber()).toLowerCase();
            // commit writes synchronously, so the value is stored before the method returns.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("app_store_imei", cachedHashedImei).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception is thrown before hashing, this returns what was last assigned: the empty
        // saved string, or an earlier value or null if the preferences read failed.
        return cachedHashedImei;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get("ro.serialno") by reflection. Any failure,
     * including a missing class or method, returns "".
     */
    private static String getSerialNumber() {
        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            serial = (String) c.getMethod("get", new Class[]{String.class}).invoke(c, new Object[]{"ro.serialno"});
            return serial;
        } catch (Exception e) {
            return serial;
        }
    }

    /**
     * Returns -1 only for a package that is not installed; other exceptions reach the caller.
     */
    public static int getVersionCode(Context mContext, String pkgName) {
        try {
            return mContext.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
