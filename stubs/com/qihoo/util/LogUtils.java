// Stand-in for LogUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): logs to android.util.Log; this is a release build, so
// isDebug() is false and checks only log.
package com.qihoo.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "QihooUpdate";

    public static boolean isDebug() {
        return false;
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void check(boolean condition) {
        if (!condition) {
            Log.w(TAG, "check failed", new Throwable());
        }
    }

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            Log.w(TAG, message, new Throwable());
        }
    }
}
