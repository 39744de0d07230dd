// Stand-in for SystemAppChecker of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): installs an APK silently when the app is a system app. This app is
// not one, so it never can.
package com.qihoo.check;

import android.content.Context;

public class SystemAppChecker {

    public static boolean isAvailable(Context context, String apkPath) {
        return false;
    }
}
