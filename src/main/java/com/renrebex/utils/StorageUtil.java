package com.renrebex.utils;

import android.os.Environment;

import com.renrebex.applications.YetuApplication;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class StorageUtil {

    /** Whether the shared storage can be written. */
    public static boolean isExtMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's own data folder, ending with a separator. */
    public static String getAppDataFolder() {
        File dir = YetuApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = YetuApplication.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
