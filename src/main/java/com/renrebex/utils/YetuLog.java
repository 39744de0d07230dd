package com.renrebex.utils;

import android.util.Log;

import com.renrebex.applications.YetuApplication;

/**
 * App log: the arguments are joined into one message (a Throwable with its stack trace), and
 * nothing is written unless YetuApplication.DEBUG is on.
 */
public class YetuLog {
    private static final String TAG = "Yetu";

    public static void v(Object... msgs) {
        if (YetuApplication.DEBUG) Log.v(TAG, join(msgs));
    }

    public static void d(Object... msgs) {
        if (YetuApplication.DEBUG) Log.d(TAG, join(msgs));
    }

    public static void i(Object... msgs) {
        if (YetuApplication.DEBUG) Log.i(TAG, join(msgs));
    }

    public static void w(Object... msgs) {
        if (YetuApplication.DEBUG) Log.w(TAG, join(msgs));
    }

    public static void e(Object... msgs) {
        if (YetuApplication.DEBUG) Log.e(TAG, join(msgs));
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
        }
        return sb.toString();
    }
}
