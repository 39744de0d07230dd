package com.renrebex.message;

import com.renrebex.utils.StorageUtil;

import java.io.File;

/**
 * Where a kind of media file is kept: a cache folder of its own under the app's data folder
 * (subclasses name the folder, the temp file and the suffix).
 */
public abstract class MediaManager {

    protected abstract String getCacheDirName();

    protected abstract String getTempFileName(String hint);

    protected abstract String getFileSuffixName();

    /**
     * Creates the folder (and its parents) if it is missing.
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * A file in this kind's cache folder (created if missing), named after the hint; a new temp
     * name when the hint is null.
     */
    public String getTempFilePath(String hint) {
        String dir = StorageUtil.getAppDataFolder() + getCacheDirName() + File.separator;
        ensureDirectory(dir);
        return dir + getTempFileName(hint);
    }
}
