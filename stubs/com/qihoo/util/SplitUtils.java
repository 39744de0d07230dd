// Stand-in for SplitUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): the permissions an installed package asks for.
package com.qihoo.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SplitUtils {

    public static String[] getPermissions(String packageName) {
        PackageInfo info = ApkUtils.getPackageInfoWithFlags(AppContext.getContext(), packageName,
                PackageManager.GET_PERMISSIONS);
        return info == null ? null : info.requestedPermissions;
    }
}
