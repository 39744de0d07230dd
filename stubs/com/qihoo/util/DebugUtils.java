// Stand-in for DebugUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): traces and checks, logged.
package com.qihoo.util;

import android.util.Log;

public class DebugUtils {

    public static void trace(String message) {
        Log.v("QihooTrace", message);
    }

    public static void check(boolean condition) {
        LogUtils.check(condition);
    }
}
