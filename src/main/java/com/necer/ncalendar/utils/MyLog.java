/*
 * Writes debug log lines, always under one fixed tag.
 */
package com.necer.ncalendar.utils;

import android.util.Log;

public class MyLog {
    public static void d(String msg) {
        Log.d("NECER", msg);
    }
}
