/*
 * Main-thread runnable posted by CommonDownloadDelegate.onProgress. It passes the task, cast to
 * DownloadTask, to every registered listener's onProgress, skipping null entries.
 */
package com.qihoo.download;

import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.net.BaseDownloadTask;

class NotifyStartTask implements Runnable {
    final BaseDownloadTask task;

    NotifyStartTask(CommonDownloadDelegate delegate, BaseDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadListener2 tmp;
        for (Object listener : DownloadManager.getInstance().listeners) {
            tmp = (DownloadListener2) listener;
            if (tmp != null)
                tmp.onProgress((DownloadTask) task);
        }
    }
}
