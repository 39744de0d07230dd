// Stand-in for StorageUtils of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): where downloads are kept (the app's external files, or its files
// when there is no external storage).
package com.qihoo.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootPath() {
        return getRootDir(AppContext.getContext());
    }
}
