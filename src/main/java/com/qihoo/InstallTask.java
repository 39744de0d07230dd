/*
 * Main-thread step posted once a patch has merged and the merged file passed its MD5 check; the
 * task's path already points at the merged file when it reaches AppAvailability.isAvailable.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.check.AppAvailability;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.LogUtils;

class InstallTask implements Runnable {
    final Context context;
    final DownloadTask download;

    InstallTask(TaskScheduler scheduler, Context context, DownloadTask download) {
        this.context = context;
        this.download = download;
    }

    @Override
    public void run() {
        LogUtils.log("DiffUpdate", "InstallMissionRunable() install 2");
        AppAvailability.isAvailable(context, download);
    }
}
