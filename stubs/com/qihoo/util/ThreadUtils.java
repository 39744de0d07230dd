// Stand-in for ThreadUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes).
package com.qihoo.util;

import android.os.Looper;

public class ThreadUtils {

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }
}
