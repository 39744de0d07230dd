// Stand-in for DownloadListener2 of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): told of the downloads of the download manager. Progress and
// the end both count as a change of the task.
package com.qihoo.download;

import com.qihoo.download.task.DownloadTask;

public interface DownloadListener2 {

    void onDownloadChange(DownloadTask task, boolean finished);

    void onDownloadRemoved(DownloadTask task);

    default void onProgress(DownloadTask task) {
        onDownloadChange(task, false);
    }

    default void onFinish(DownloadTask task, boolean success) {
        task.status = task.statusCode;
        onDownloadChange(task, true);
    }
}
