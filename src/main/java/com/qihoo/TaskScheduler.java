/*
 * Coordinates installing downloaded files. Merge work is posted to one lazily started worker
 * thread, and outcomes are posted back through the main-thread handler, which MergeTask also
 * reaches through this singleton. A failed merge or failed check leads to a full re-download, and
 * success leads to installation.
 */
package com.qihoo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.download.FileVerifier;
import com.qihoo.download.task.DownloadTask;
import com.qihoo.patch.DiffUpdateManager;
import com.qihoo.util.LogUtils;
import com.qihoo.util.pkg.PackageCleaner;
import com.qihoo.util.thread.WorkerThread;

public class TaskScheduler {
    private static TaskScheduler instance = new TaskScheduler();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    WorkerThread merger = null;

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void install(Context context, DownloadTask download) {
        // The worker is created on first use and then reused, so merge jobs run one at a time in
        // posting order.
        if (null == merger) {
            merger = new WorkerThread("install_thread");
            merger.start();
        }
        merger.post(new MergeTask(this, context, download));
        // Cleanup runs right after the job is posted, not after the merge finishes.
        if (!TextUtils.isEmpty(download.packageName)) {
            PackageCleaner.cleanup(context, download.packageName);
        }
    }

    void mergePatch(Context context, DownloadTask download) {
        boolean result = false;
        LogUtils.log("DiffUpdate", "mergeApk run() begin " + hashCode());
        boolean mergeResult = DiffUpdateManager.getInstance().mergeApk(download);
        if (mergeResult) {
            LogUtils.log("DiffUpdate", "mergeApk merge ok ");
            FileVerifier fileVerifier = FileVerifier.getInstance();
            // After a successful merge the task's path points at the merged APK, so this MD5 check
            // covers the merged file rather than the patch.
            boolean checkResult = FileVerifier.verify(download);
            if (checkResult) {
                LogUtils.log("DiffUpdate", "mergeApk check ok 2 ");
                result = true;
            }
        }
        if (!result) {
            mainHandler.post(new FallbackDownloadTask(this, download));
        } else {
            mainHandler.post(new InstallTask(this, context, download));
        }
    }
}
