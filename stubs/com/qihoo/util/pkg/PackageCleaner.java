// Stand-in for PackageCleaner of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): removes the downloaded APKs of a package from the download folder.
package com.qihoo.util.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qihoo.util.StorageUtils;

import java.io.File;

public class PackageCleaner {

    public static void cleanup(Context context, String packageName) {
        File[] files = new File(StorageUtils.getRootDir(context), "360Download").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".apk")) {
                continue;
            }
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if (info != null && packageName.equals(info.packageName)) {
                file.delete();
            }
        }
    }
}
