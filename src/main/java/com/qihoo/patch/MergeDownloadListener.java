/*
 * Callback for patch support downloads started by DiffUpdateManager.downloadFile. It never reuses
 * an existing file and ignores progress. On finish it accepts the file only if its MD5 matches the
 * one parsed from the URL, regardless of the success flag.
 */
package com.qihoo.patch;

import com.qihoo.util.DeviceUtils3;
import com.qihoo.util.FileUtils2;
import com.qihoo.util.PatchPathUtils;
import com.qihoo.util.net.BaseDownloadTask;
import com.qihoo.util.net.DownloadCallback;

import java.io.File;

class MergeDownloadListener implements DownloadCallback {
    final DiffUpdateManager manager;
    final String expectedMd5;
    final boolean isBase;

    MergeDownloadListener(DiffUpdateManager dm, String expected_md5, boolean base) {
        manager = dm;
        expectedMd5 = expected_md5;
        isBase = base;
    }

    @Override
    public boolean checkExisting(BaseDownloadTask downloadTask) {
        return false;
    }

    @Override
    public int onProgress(BaseDownloadTask downloadTask) {
        return 0;
    }

    @Override
    public int onFinish(BaseDownloadTask downloadTask, boolean success) {
        boolean checkResult = DeviceUtils3.verifyMd5(new File(downloadTask.filePath), expectedMd5);
        // A verified file is copied to its final location, the download is removed, and
        // ApplyPatchRunnable records it on the main thread; a mismatch leaves the file and records
        // nothing.
        if (checkResult) {
            String filename = FileUtils2.getBaseName(downloadTask.filePath);
            String finalPath = PatchPathUtils.toFinalPath(filename);
            FileUtils2.deleteFile(new File(finalPath));
            FileUtils2.copyFile(new File(downloadTask.filePath), new File(finalPath));
            FileUtils2.deleteFile(downloadTask.filePath);
            manager.handler.post(new ApplyPatchRunnable(this, filename));
        }

        return 0;
    }
}
