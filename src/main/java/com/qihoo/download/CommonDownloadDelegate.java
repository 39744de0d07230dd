/*
 * Default download callback used by DownloadManager.enqueueTask. It decides whether an existing
 * file can be resumed or reused. It relays progress and completion to the manager's listeners by
 * posting NotifyStartTask and NotifyFinishTask to the main thread.
 */
package com.qihoo.download;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.util.FileUtils2;
import com.qihoo.util.LogUtils;
import com.qihoo.util.ThreadUtils;
import com.qihoo.util.net.BaseDownloadTask;
import com.qihoo.util.net.DownloadCallback;

public class CommonDownloadDelegate implements DownloadCallback {
    private final Handler handler;
    private final long mainThreadId;
    private String TAG;

    /**
     * Records the main thread's id so the callbacks can tell whether they were invoked off it.
     */
    public CommonDownloadDelegate()
    {
        TAG = "CommonDownloadDelegate";
        handler = new Handler(Looper.getMainLooper());
        mainThreadId = ThreadUtils.getMainThreadId();
    }

    /**
     * Returns true only when a full-size file passes its MD5 check; otherwise it sets
     * downloadedSize as the resume point. With totalSize 1000, a 400-byte file resumes at 400,
     * while a 1200-byte file, or a 1000-byte file that fails the check, is deleted and restarts at
     * 0.
     */
    public boolean checkExisting(BaseDownloadTask baseDownloadTask)
    {
        long fileSize = FileUtils2.getFileSize(baseDownloadTask.filePath);
        if(fileSize <= 0L)
            baseDownloadTask.downloadedSize = 0L;
        else
        if(fileSize != baseDownloadTask.totalSize)
        {
            if(fileSize > baseDownloadTask.totalSize)
            {
                FileUtils2.deleteFile(baseDownloadTask.filePath);
                baseDownloadTask.downloadedSize = 0L;
            } else
            {
                baseDownloadTask.downloadedSize = fileSize;
            }
        } else
        {
            FileVerifier fileverifier = FileVerifier.getInstance();
            boolean verified = FileVerifier.verify(baseDownloadTask);
            if(verified)
            {
                baseDownloadTask.downloadedSize = baseDownloadTask.totalSize;
                return true;
            }
            FileUtils2.deleteFile(baseDownloadTask.filePath);
            baseDownloadTask.downloadedSize = 0L;
        }
        return false;
    }

    public int onProgress(BaseDownloadTask baseDownloadTask)
    {
        LogUtils.log(TAG, (new StringBuilder()).append("CommonDownloadDelegate onProgressChanged ").append(baseDownloadTask.statusCode).append(" ").append(baseDownloadTask.downloadedSize).append(" ").append(baseDownloadTask.totalSize).append(" ").append(baseDownloadTask.url).toString());
        // Listeners hear about progress only when this runs off the main thread; a main-thread
        // call just logs. The return value is always 0.
        if(Thread.currentThread().getId() != mainThreadId)
        {
            handler.post(new NotifyStartTask(this, baseDownloadTask));
            return 0;
        } else
        {
            return 0;
        }
    }

    public int onFinish(BaseDownloadTask baseDownloadTask, boolean success)
    {
        if(Thread.currentThread().getId() != mainThreadId)
        {
            LogUtils.log(TAG, (new StringBuilder()).append("onFinishDownload ").append(FileUtils2.getFileSize(baseDownloadTask.filePath)).toString());
            handler.post(new NotifyFinishTask(this, success, baseDownloadTask));
            return 0;
        } else
        {
            return 0;
        }
    }
}
