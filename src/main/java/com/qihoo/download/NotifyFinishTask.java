/*
 * Main-thread runnable that tells every registered DownloadListener2 a download finished. It casts
 * the task to DownloadTask, so only DownloadTask instances may be passed.
 */
package com.qihoo.download;

import com.qihoo.download.task.DownloadTask;
import com.qihoo.util.net.BaseDownloadTask;

class NotifyFinishTask implements Runnable {
    final boolean success;
    final BaseDownloadTask task;

    NotifyFinishTask(CommonDownloadDelegate delegate, boolean success, BaseDownloadTask baseDownloadTask) {
        this.success = success;
        task = baseDownloadTask;
    }

    @Override
    public void run() {
        // Success forces statusCode to 200 before listeners read it; on failure the earlier code
        // is kept.
        if (success)
            task.statusCode = 200;
        for (Object listener : DownloadManager.getInstance().listeners) {
            DownloadListener2 tmp = (DownloadListener2) listener;
            if (tmp != null)
                tmp.onFinish((DownloadTask) task, success);
        }
    }
}
