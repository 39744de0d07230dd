// Stand-in for StoreAppChecker of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): in the library it hands an APK to the 360 app store to install.
// This build does not hand installs to the store, so the APK goes on to the system installer.
package com.qihoo.check;

import android.content.Context;

public class StoreAppChecker {

    public static boolean isAvailable(Context context, String apkPath) {
        return false;
    }
}
