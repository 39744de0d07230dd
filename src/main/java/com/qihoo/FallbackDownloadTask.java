/*
 * Main-thread step taken when merging or verifying a patch fails: it prepares the same task again
 * and enqueues it with DownloadManager for a fresh full download.
 */
package com.qihoo;

import com.qihoo.download.DownloadManager;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.LogUtils;

class FallbackDownloadTask implements Runnable {
    final DownloadTask download;

    FallbackDownloadTask(TaskScheduler scheduler, DownloadTask download) {
        this.download = download;
    }

    @Override
    public void run() {
        LogUtils.log("DiffUpdate", "InstallMissionRunable() download 1");
        download.prepare();
        DownloadManager.getInstance().enqueueTask(download);
    }
}
