/*
 * Worker-thread entry of the install pipeline, posted by TaskScheduler.install. A download counts
 * as a patch only when it is patchable and its path ends in .patch or .patch2. Such tasks go to
 * TaskScheduler.mergePatch, which verifies them itself. Any other file is checked against its MD5,
 * and on a match InstallCompleteTask is posted to the main thread.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.download.FileVerifier;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.LogUtils;

class MergeTask implements Runnable {
    Context context;
    DownloadTask download;
    final TaskScheduler installer;

    public MergeTask(TaskScheduler installer, Context context, DownloadTask task) {
        this.installer = installer;
        this.context = context;
        download = task;
        LogUtils.log("DiffUpdate", "InstallMissionRunable() " + hashCode());
    }

    public void run() {
        boolean bIsFilePatch = download.isPatchable()
                && (download.filePath.endsWith(".patch")
                || download.filePath.endsWith(".patch2"));
        if (bIsFilePatch) {
            installer.mergePatch(context, download);
        } else {
            FileVerifier fileVerifier = FileVerifier.getInstance();
            boolean checkResult = FileVerifier.verify(download);
            // On a mismatch nothing is posted, so the pipeline ends here for this download.
            if (checkResult) {
                installer.mainHandler.post(new InstallCompleteTask(this));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        DownloadTask otherTask;
        if (obj == null || download == null) {
            return false;
        }
        otherTask = (DownloadTask) obj;
        return otherTask != null && download.urlHash.equals(otherTask.urlHash);
    }
}
