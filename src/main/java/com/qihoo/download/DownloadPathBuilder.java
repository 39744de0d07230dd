/*
 * Chooses where a download is written. The path is built from the storage root, a fixed download
 * folder, the task's urlHash as file name and the URL's extension, using .apk when the URL has
 * none.
 */
package com.qihoo.download;

import android.text.TextUtils;

import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.FileUtils2;
import com.qihoo.util.LogUtils;
import com.qihoo.util.StorageUtils;
import com.qihoo.util.UrlUtils;

import java.io.File;

public class DownloadPathBuilder {
    static DownloadPathBuilder instance = new DownloadPathBuilder();

    public static DownloadPathBuilder getInstance() {
        return instance;
    }

    public String buildFilePath(DownloadTask download, boolean preferExternal, boolean forDownload) {
        String path = "";

        String root = rootDir(download);
        String folder = folderName(download);
        String fileName = fileName(download);
        String extension = extension(download);
        path = root + "/" + folder + "/" + fileName + extension;

        // The plain path is used when its directory has room for totalSize bytes; for example,
        // hash abc and no URL extension gives root/<folder>/abc.apk.
        if (FileUtils2.hasSpace(new File(path).getParent(), download.totalSize)) {
            return path;
        }
        // Otherwise up to ten numbered names, suffixes _0 through _9, are tried and the first
        // writable or not yet existing one wins; if all ten fail, null is returned.
        for (int index = 0; index < 10; index++) {
            path = root + "/" + folder + "/" + fileName + "_" + index + "." + extension;
            File file = new File(path);
            if (file.canWrite() || !file.exists()) {
                return path;
            }
        }

        LogUtils.check(false);
        return null;
    }

    private String rootDir(DownloadTask download) {
        return StorageUtils.getRootPath();
    }

    private String fileName(DownloadTask download) {
        return download.urlHash;
    }

    private String extension(DownloadTask download) {
        String extension = UrlUtils.getExtension(download.url);
        if (TextUtils.isEmpty(extension)) {
            extension = ".apk";
        }
        return extension;
    }

    private String folderName(DownloadTask download) {
        String path = "360Download";
        return path;
    }
}
